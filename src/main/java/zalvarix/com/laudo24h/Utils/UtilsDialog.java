/*
 * Turns titles and messages, given as resource ids, strings or a DefaultResponse, into
 * CustomAlertDialog instances of type CONTINUE. Every text first goes through
 * UtilsString.getStringHtml. dismiss closes a dialog only when it exists and is showing.
 */
package zalvarix.com.laudo24h.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import zalvarix.com.laudo24h.Connection.Response.DefaultResponse;
import zalvarix.com.laudo24h.Dialogs.CustomAlertDialog;
import zalvarix.com.laudo24h.R;

/**
 * Alerts of the app, all shown through CustomAlertDialog with a single Continue button.
 */
public class UtilsDialog {

    public static void showAlertDialog(Context context, int titleId, int messageId) {
        // Resolves both ids with the given context and delegates to the String overload.
        showAlertDialog(context, context.getString(titleId), context.getString(messageId));
    }

    public static void showAlertDialog(Context context, String title, String message) {
        // The constructor takes the message before the title, the reverse of this method's
        // parameter order.
        new CustomAlertDialog(context, "", CustomAlertDialog.Type.CONTINUE,
                UtilsString.getStringHtml(message), UtilsString.getStringHtml(title)).show();
    }

    /**
     * Shows the response's title and message; a null handler leaves the dialog's empty one.
     */
    public static void showServiceErrorPopup(Activity activity, DefaultResponse response, CustomAlertDialog.DialogHandler handler) {
        // The response's message and title are passed in the same message-then-title order as in
        // showAlertDialog.
        CustomAlertDialog dialog = new CustomAlertDialog(activity, "", CustomAlertDialog.Type.CONTINUE,
                UtilsString.getStringHtml(response.getMessage()), UtilsString.getStringHtml(response.getTitle()));
        if (handler != null) {
            dialog.setDialogHandler(handler);
        }
        dialog.show();
    }

    public static void showUnavailableServiceAlert(Context context) {
        showAlertDialog(context, R.string.application_label_warning, R.string.application_message_service_unavailable);
    }

    public static void dismiss(Dialog dialog) {
        // The checks let this run on a null dialog, one never shown, or one already dismissed,
        // without effect.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
