/*
 * Told a song's name, url and id when its ringtone button is tapped.
 */
package listeners;

public interface RingtoneClickListener {
    void onRingtoneClick(String name, String url, String id);
}
