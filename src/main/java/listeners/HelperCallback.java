package listeners;

// What a screen hands its AppHelper; nothing is called back yet.
public interface HelperCallback {
}
