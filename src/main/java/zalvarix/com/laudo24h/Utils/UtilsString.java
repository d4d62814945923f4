/*
 * String helpers for reading app string resources with or without their HTML markup, converting
 * dates between the dd/MM/yyyy and yyyy-MM-dd patterns, and shortening full names. Resource
 * lookups go through MyApplication.getAppContext, so they need the application context to be
 * available. Several helpers turn null input into null or an empty value instead of throwing.
 */
package zalvarix.com.laudo24h.Utils;

import android.text.Html;
import android.text.Spanned;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilsString {
    public static String getStringLiteral(int rId){
        return MyApplication.getAppContext().getString(rId);
    }

    public static String getStringClean(int rId){
        String originalString = getStringLiteral(rId);

        // Html.fromHtml renders tags and entities, and toString drops the styling, leaving plain
        // text.
        return Html.fromHtml(originalString).toString();
    }

    public static Spanned getStringHtml(String htmlString){
        // Null becomes an empty Spanned instead of an exception.
        return Html.fromHtml(htmlString == null ? "" : htmlString);
    }

    public static Spanned getStringHtml(int rId){
        String originalString = MyApplication.getAppContext().getString(rId);
        return Html.fromHtml(originalString);
    }

    public static String getStringValueOf(Integer iVal){
        // Unlike String.valueOf(Object), a null Integer gives null rather than the text null.
        String result = null;
        if (iVal != null) {
            result = String.valueOf(iVal);
        }
        return result;
    }

    public static String putGreenAndBoldHtmlTags(String text){
        // Null passes through unchanged; any other text is wrapped in a colored font tag and a
        // bold tag.
        return text != null ? "<font color='#42c1c6'><b>" + text +"</b></font>" : text;
    }

    /**
     * Null input returns an empty string, and an unparsable value returns null from the catch
     * below.
     */
    public static String formatDate(String myDate, boolean reverse) {
        String DATE_FORMAT_TO_SHOW = "dd/MM/yyyy";
        String DATE_FORMAT_FROM_SERVER = "yyyy-MM-dd";
        String DATE_FORMAT_FROM_SERVER_SUBSTRING = "yyyy-MM-dd";

        if (myDate != null) {
            // Despite the names, with reverse false the input is parsed as dd/MM/yyyy and written
            // as yyyy-MM-dd; with reverse true only the first 10 characters are kept, parsed as
            // yyyy-MM-dd and written as dd/MM/yyyy, so any time part after the date is dropped.
            if (reverse) {
                myDate = myDate.substring(0,10);
                DATE_FORMAT_FROM_SERVER = DATE_FORMAT_TO_SHOW;
                DATE_FORMAT_TO_SHOW = DATE_FORMAT_FROM_SERVER_SUBSTRING;
            }
            try {
                // The first pattern always parses and the second always formats, so swapping the
                // two variables above is what flips the direction.
                SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_TO_SHOW);
                Date newDate = sdf.parse(myDate);
                sdf = new SimpleDateFormat(DATE_FORMAT_FROM_SERVER);
                myDate = sdf.format(newDate);
            } catch (Exception e) {
                e.printStackTrace();
                myDate = null;
            }
        } else {
            myDate = "";
        }
        return myDate;
    }

    /**
     * Da seguinte forma Primeiro Nome Ultimo Sobrenome
     * @param fullName: Nome completo
     * @return nome formatado
     */
    public static String formatUserName(String fullName){
        StringBuilder formattedName;
        try {
            formattedName = new StringBuilder();
            // Splitting on a single space means a leading space or double spaces give empty parts.
            String[] nameParts = fullName.toLowerCase().split(" ");
            StringBuilder firstName = new StringBuilder(nameParts[0]);
            firstName.setCharAt(0, Character.toUpperCase(firstName.charAt(0)));
            formattedName.append(firstName);

            // Example: AAA BBB CCC becomes Aaa Ccc, dropping middle names; a single word gives
            // only its capitalized form.
            if (nameParts.length > 1 ) {
                formattedName.append(" ");
                StringBuilder lastName = new StringBuilder(nameParts[nameParts.length - 1]);
                lastName.setCharAt(0, Character.toUpperCase(lastName.charAt(0)));
                formattedName.append(lastName);
            }

        } catch (Exception e) {
            // Reached for an empty name or one starting with a space, where charAt(0) meets an
            // empty part; the whole name is then returned lowercased.
            formattedName = new StringBuilder(fullName.toLowerCase());
            LogHandler.e("UtilsString", "formatUserName", e);
        }

        return formattedName.toString();
    }
}
