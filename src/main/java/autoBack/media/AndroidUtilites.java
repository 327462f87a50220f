package autoBack.media;

public class AndroidUtilites {

    /** The screen's width in pixels. */
    public static int getScreenWidth() {
        return ApplicationLoader.applicationContext.getResources().getDisplayMetrics().widthPixels;
    }
}
