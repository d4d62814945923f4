/*
 * Keeps the session in static fields that every screen reads and writes through static getters and
 * setters. onCreate stores the application context, so getAppContext returns null until the
 * Application has been created. The user and the token are loaded lazily from UtilsPreferences on
 * their first read after a restart. The exam lists, selected exam, send-exam object and back flag
 * live only in memory and are lost with the process.
 */
package zalvarix.com.laudo24h.Utils;

import android.app.Application;
import android.content.Context;

import zalvarix.com.laudo24h.Connection.Beans.SendExamObject;
import zalvarix.com.laudo24h.Connection.Beans.User;
import zalvarix.com.laudo24h.Connection.ObjectData.ExamObjectData;

import java.util.List;

/**
 * Application class: gives the app context to the utils and keeps the session. The logged user and
 * the token are also stored in UtilsPreferences, so they survive a restart.
 */
public class MyApplication extends Application {

    private static Context appContext;
    private static User loggedUser;
    private static String userToken;
    private static List<ExamObjectData> examTypeList;
    private static List<ExamObjectData> userBalanceList;
    private static ExamObjectData selectedExam;
    private static boolean backToSendExam;
    private static SendExamObject sendExamObject;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean checkLoggedUser() {
        return getLoggedUserObligatorily() != null;
    }

    /**
     * The user in memory, or the one stored at the last login when the app was restarted.
     */
    public static User getLoggedUserObligatorily() {
        // The preferences are read only while the field is null, so after cleanAllSessionObjs the
        // next call reads them again.
        if (loggedUser == null) {
            loggedUser = UtilsPreferences.getLoggedUser();
        }
        return loggedUser;
    }

    public static void setCurrentLoggedUser(User user) {
        // Memory and preferences are written together so that a restart sees the same user; a null
        // user is passed on to saveLoggedUser as it is.
        loggedUser = user;
        UtilsPreferences.saveLoggedUser(user);
    }

    public static String getUserToken() {
        // Same lazy pattern as the user: the stored token is read once, then the cached field is
        // used.
        if (userToken == null) {
            userToken = UtilsPreferences.getUserToken();
        }
        return userToken;
    }

    public static void setUserToken(String token) {
        userToken = token;
        UtilsPreferences.saveUserToken(token);
    }

    /**
     * Logout: forgets every session object and the stored preferences but the tutorial flag.
     */
    public static void cleanAllSessionObjs() {
        // The tests' setup calls this before every test, so each one starts with no session in
        // memory or in preferences.
        loggedUser = null;
        userToken = null;
        examTypeList = null;
        userBalanceList = null;
        selectedExam = null;
        backToSendExam = false;
        sendExamObject = null;
        UtilsPreferences.cleanAllPrefs();
    }

    public static List<ExamObjectData> getExamTypeList() {
        return examTypeList;
    }

    public static void setExamTypeList(List<ExamObjectData> list) {
        examTypeList = list;
    }

    /**
     * Unlike getLoggedUserObligatorily, this has no stored fallback and returns null until
     * setUserBalanceList has run.
     */
    public static List<ExamObjectData> getUserBalanceListObligatorily() {
        return userBalanceList;
    }

    public static void setUserBalanceList(List<ExamObjectData> list) {
        userBalanceList = list;
    }

    public static ExamObjectData getSelectedExam() {
        return selectedExam;
    }

    public static void setSelectedExam(ExamObjectData exam) {
        selectedExam = exam;
    }

    public static boolean isBackToSendExam() {
        return backToSendExam;
    }

    public static void setBackToSendExam(boolean value) {
        backToSendExam = value;
    }

    public static SendExamObject getSendExamObject() {
        return sendExamObject;
    }

    public static void setSendExamObject(SendExamObject object) {
        sendExamObject = object;
    }
}
