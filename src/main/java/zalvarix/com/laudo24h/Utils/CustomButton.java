/*
 * Behaves exactly as AppCompatButton. Only the constructor that layout inflation calls exists, so
 * the button can be declared in XML.
 */
package zalvarix.com.laudo24h.Utils;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Button of the profile form.
 */
public class CustomButton extends AppCompatButton {

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
