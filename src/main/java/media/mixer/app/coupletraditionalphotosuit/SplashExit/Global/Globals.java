package media.mixer.app.coupletraditionalphotosuit.SplashExit.Global;

import android.content.Context;
import android.preference.PreferenceManager;

public class Globals {
    /**
     * Base address of the app-list service, a server on this machine unless a caller points it
     * elsewhere.
     */
    public static String strURL = "http://localhost:8080/";
    /** This app's id in that service. */
    public static String APP_ID = "media.mixer.app.coupletraditionalphotosuit";
    /** Set from the service's response. */
    public static String privacyPolicy = "";
    public static String accountLink = "";

    public static void setPrefString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
