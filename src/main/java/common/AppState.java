package common;

import java.util.ArrayList;

// What the screens share: the theme, whether ads are off, and the list the player plays from.
public class AppState {
    public static boolean isDarkMode = false;
    public static boolean adsDisabled = false;
    public static ArrayList playList = new ArrayList();
    public static int playPosition = 0;
}
