package zalvarix.com.laudo24h.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;

import zalvarix.com.laudo24h.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Helpers of the screens: the service's timestamps shown in three forms, spinner lists, the
 * display size and the document picker.
 */
public class Utils {

    public static final int REQUEST_CODE_DOCUMENT = 13;
    public static final int REQUEST_CODE_CAM_SCANNER = 14;

    /**
     * Timestamps come from the service as yyyy-MM-dd HH:mm:ss.
     */
    private static final String SERVER_TIMESTAMP = "yyyy-MM-dd HH:mm:ss";

    private static String formatTimestamp(String timestamp, String pattern) {
        try {
            Date date = new SimpleDateFormat(SERVER_TIMESTAMP).parse(timestamp);
            return new SimpleDateFormat(pattern).format(date);
        } catch (ParseException | NullPointerException e) {
            return timestamp;
        }
    }

    public static String getDate(String timestamp) {
        return formatTimestamp(timestamp, "dd/MM/yyyy");
    }

    public static String getDateLineBreak(String timestamp) {
        return formatTimestamp(timestamp, "dd/MM/yyyy\nHH:mm");
    }

    public static String getDateWithDayAndHours(String timestamp) {
        return formatTimestamp(timestamp, "dd/MM/yyyy HH:mm");
    }

    public static Point getDisplayDimensions(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * numbers gives "0" to "99" (quantities and ages, read back with parseInt); sex gives the two
     * sexes.
     */
    public static List<String> getListForSpinners(boolean numbers, boolean sex) {
        List<String> list = new ArrayList<>();
        if (numbers) {
            for (int i = 0; i < 100; i++) {
                list.add(String.valueOf(i));
            }
        }
        if (sex) {
            list.add(MyApplication.getAppContext().getString(R.string.user_profile_sex_female));
            list.add(MyApplication.getAppContext().getString(R.string.user_profile_sex_male));
        }
        return list;
    }

    /**
     * The codes of the Brazilian states, in upper case.
     */
    public static List<String> getStatesList(Context context) {
        return Arrays.asList(context.getResources().getStringArray(R.array.states));
    }

    /**
     * Opens the picker for a PDF; the result comes back with REQUEST_CODE_DOCUMENT.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
    }

    public static void addDocument(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.send_new_exam_choose_document)), REQUEST_CODE_DOCUMENT);
    }
}
