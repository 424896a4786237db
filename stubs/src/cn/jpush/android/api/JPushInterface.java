// Stand-in for the JPush push SDK entry point (not served by the registry). No push service here:
// init/debug switches are kept, and the registration id is a setting (shared preferences "jpush",
// key "registration_id", or the system property "jpush.registration.id"), empty when unset.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static boolean debugMode;
    private static boolean initialised;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialised = true;
    }

    public static String getRegistrationID(Context context) {
        String id = context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("registration_id", null);
        if (id == null) id = System.getProperty("jpush.registration.id", "");
        return id;
    }
}
