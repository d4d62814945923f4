package zalvarix.com.laudo24h.Utils.Masks;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Input masks: each # of a pattern takes one typed character, the other characters are laid
 * between them as the user types.
 */
public abstract class Mask {

    public static final String CPF_PATTERN = "###.###.###-##";
    public static final String PHONE_PATTERN = "(##) #####-####";
    public static final String DATE_PATTERN = "##/##/####";
    public static final String RG_PATTERN = "##.###.###-#";
    public static final String CEP_PATTERN = "#####-###";
    public static final String CREADIT_CARD_PATTERN = "#### #### #### ####";
    public static final String CARD_DATE_PATTERN = "##/##";

    /**
     * Removes everything but letters and digits.
     */
    public static String unmask(String text) {
        return text.replaceAll("[^0-9A-Za-z]", "");
    }

    /**
     * Lays the unmasked text into the pattern. A separator is only written when a character
     * follows it, so deleting backwards never gets stuck on one; extra characters are dropped.
     */
    private static String format(String pattern, String text) {
        String raw = unmask(text);
        StringBuilder masked = new StringBuilder();
        int i = 0;
        for (char m : pattern.toCharArray()) {
            if (i >= raw.length()) {
                break;
            }
            if (m == '#') {
                masked.append(raw.charAt(i++));
            } else {
                masked.append(m);
            }
        }
        return masked.toString();
    }

    public static TextWatcher insert(final String pattern, final EditText editText) {
        return new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String masked = format(pattern, s.toString());
                if (!masked.equals(s.toString())) {
                    editText.setText(masked);
                    editText.setSelection(masked.length());
                }
            }
        };
    }
}
