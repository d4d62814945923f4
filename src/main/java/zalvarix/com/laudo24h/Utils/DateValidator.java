package zalvarix.com.laudo24h.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Checks that a text is a real calendar date in the dd/MM/yyyy form.
 */
public class DateValidator {

    public boolean validate(String date) {
        if (date == null || !date.matches("\\d{2}/\\d{2}/\\d{4}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        format.setLenient(false);
        try {
            format.parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
