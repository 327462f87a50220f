/*
 * Keeps the application Context in a static field from onCreate, for static helpers such as
 * AndroidUtilites.getScreenWidth.
 */
package autoBack.media;

import android.app.Application;
import android.content.Context;

public class ApplicationLoader extends Application {
    public static volatile Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
    }
}
