/*
 * Behaves exactly as AppCompatEditText. Only the constructor that layout inflation calls exists,
 * so the field can be declared in XML.
 */
package zalvarix.com.laudo24h.Utils;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Text field of the profile form.
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
