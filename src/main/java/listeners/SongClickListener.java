/*
 * Gets a tapped song row's position, before the adapter starts playback.
 */
package listeners;

public interface SongClickListener {
    void onClick(int position);
}
