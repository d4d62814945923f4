/*
 * Persists app settings and session data in one private SharedPreferences file, reached through
 * the application context. Most values go through the string helpers: numbers are written with
 * String.valueOf and parsed on read, and the logged user is stored as Gson JSON; only the
 * sent-token flag is stored as a boolean. Every write uses commit, so it is finished when the
 * method returns. Reads give null, 0 or false when a key is absent.
 */
package zalvarix.com.laudo24h.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import zalvarix.com.laudo24h.Connection.Beans.User;

import com.google.gson.Gson;

public class UtilsPreferences {

    public static final String PREFERENCES_NAME = "LAUDO24h_PREFERENCES";

    private static final String TUTORIAL_LAST_OPENED = "TUTORIAL_LAST_OPENED";
    private static final String SPLASH_LAST_OPENED = "SPLASH_LAST_OPENED";

    private static final String USER_TOKEN = "USER_TOKEN";
    private static final String LOGGED_USER = "LOGGED_USER";
    public static final String SENT_TOKEN_TO_SERVER = "SENT_TOKEN_TO_SERVER";
    public static final String LAST_NOTIFICATION_TOKEN = "LAST_NOTIFICATION_TOKEN";

    private static SharedPreferences getSharedPreference(){
        // Looked up again on each call; it needs MyApplication.getAppContext to return a context.
        return MyApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static void saveSharedPreference(String key, String val){
        SharedPreferences pref = getSharedPreference();
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, val);
        // commit writes synchronously and returns only after the change is stored.
        editor.commit();
    }

    private static String getSharedPreference(String key){
        SharedPreferences pref = getSharedPreference();
        // A key that was never written gives null.
        return pref.getString(key, null);
    }

    /**
     * Each key must keep one type: SharedPreferences throws ClassCastException if a key written
     * with putBoolean is read through the string getter, or the other way round.
     */
    private static void saveSharedPreference(String key, boolean val){
        SharedPreferences pref = getSharedPreference();
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, val);
        editor.commit();
    }

    private static boolean getSharedPreferenceBoolean(String key){
        SharedPreferences pref = getSharedPreference();
        // An absent key reads as false.
        return pref.getBoolean(key, false);
    }

    public static void cleanAllPrefs(){
        // Clearing comes first and the tutorial flag is written after it; in the reverse order
        // clear would also wipe the flag and getTutorialOpened would return 0 again.
        getSharedPreference().edit().clear().commit();
        //SETA O TUTORIAL COMO JA VISTO
        saveTutorialOpened(1);
    }

    public static long getSplashLastOpened(){
        String valString = getSharedPreference(SPLASH_LAST_OPENED);
        // A missing or empty value reads as 0; otherwise the text is the decimal form written by
        // saveSplashLastOpened.
        return TextUtils.isEmpty(valString) ? 0 : Long.valueOf(valString);
    }

    public static void saveSplashLastOpened(long splashLastOpened){
        saveSharedPreference(SPLASH_LAST_OPENED, String.valueOf(splashLastOpened));
    }

    /**
     * Indica se o usuário já visualizou o tutorial antes
     * @return 0 para indicar que ainda não viu, e 1 para indicar que já viu
     */
    public static int getTutorialOpened(){
        String valString = getSharedPreference(TUTORIAL_LAST_OPENED);
        int value = 0;
        // A key that was never written leaves the default of 0; cleanAllPrefs always rewrites it
        // as 1.
        if (valString != null) {
            value = Integer.valueOf(valString);
        }

        return value;
    }

    public static void saveUserToken(String userToken){
        saveSharedPreference(USER_TOKEN, userToken);
    }

    public static String getUserToken(){
        return getSharedPreference(USER_TOKEN);
    }

    public static void saveTutorialOpened(int firstTimeOn){
        saveSharedPreference(TUTORIAL_LAST_OPENED, String.valueOf(firstTimeOn));
    }

    public static User getLoggedUser(){
        User loggedUser = null;
        try {
            String userString = getSharedPreference(LOGGED_USER);
            Gson gson = new Gson();
            // With no saved user the string is null and Gson returns null; malformed JSON is
            // caught below and also gives null.
            loggedUser = gson.fromJson(userString, User.class);

        } catch (Exception e) {
            LogHandler.e("UtilsPreferences", "getLoggedUser", e);
        }

        return loggedUser;
    }

    public static void saveLoggedUser(User loggedUser){
        Gson gson = new Gson();
        // A null user is written as the JSON text null, which getLoggedUser reads back as null.
        String loggedUserString = gson.toJson(loggedUser);

        saveSharedPreference(LOGGED_USER, loggedUserString);
    }

    public static boolean getSentTokenToServer(){
        return getSharedPreferenceBoolean(SENT_TOKEN_TO_SERVER);
    }

    public static void saveSentTokenToServer(boolean sentTokenToServer){
        saveSharedPreference(SENT_TOKEN_TO_SERVER, sentTokenToServer);
    }

    public static String getLastNotificationToken(){
        return getSharedPreference(LAST_NOTIFICATION_TOKEN);
    }

    public static void saveLastNotificationToken(String token){
        saveSharedPreference(LAST_NOTIFICATION_TOKEN, token);
    }
}
