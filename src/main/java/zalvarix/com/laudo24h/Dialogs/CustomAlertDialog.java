/*
 * Shows a modal dialog built from the default_dialog layout, with either a Yes/No button pair or a
 * single Continue button, as chosen by Type. The constructors store the message, an optional
 * title, an action string and a DialogHandler, falling back to a no-op handler when none is given.
 * onCreate looks up the views and then applies the button texts, the visibility of each button
 * row, the click listeners, the message and the title. Each click passes the stored action to the
 * matching handler method and then dismisses the dialog through UtilsDialog. The dialog cannot be
 * cancelled unless setCancelable was called before onCreate.
 */
package zalvarix.com.laudo24h.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import zalvarix.com.laudo24h.Activities.PaymentInfoActivity;
import zalvarix.com.laudo24h.Activities.SendNewExamActivity;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.UtilsDialog;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class CustomAlertDialog extends Dialog {
    /**
     * Passed unchanged to every handler call, so one handler can tell several dialogs apart; the
     * first constructor sets it to "".
     */
    private String action;
    private Type type;
    private Spanned message;
    private Button btnYes;
    private Button btnNo;
    private Button btnContinue;
    private Context context;
    private TextView lbTitle;
    private TextView lbMessage;
    private View.OnClickListener onClickListener;
    private DialogHandler dialogHandler;
    /**
     * Texts given before onCreate, kept here until initializeComponents applies them as HTML; a
     * null field leaves the layout's own text.
     */
    private String btnYesText;
    private String btnNoText;
    private String btnContinueText;
    /**
     * Set by any setCancelable call, so onCreate keeps the caller's choice instead of forcing the
     * dialog to be non-cancelable.
     */
    private boolean cancelableAlreadySet = false;
    private Spanned title;
    private LinearLayout layoutBtnContinue;
    private LinearLayout layoutBtnsYesNo;

    /**
     * With no title given, title stays null and populate hides the title view.
     */
    public CustomAlertDialog(Context context, Type type, Spanned message) {
        super(context, R.style.custom_dialog);
        this.context = context;
        action = "";
        this.type = type;
        this.message = message;
        this.dialogHandler = new EmptyDialogHandler();
    }

    public CustomAlertDialog(Context context, String action, Type type, Spanned message, Spanned title) {
        super(context, R.style.custom_dialog);
        this.context = context;
        this.action = action;
        this.type = type;
        this.message = message;
        this.title = title;
        this.dialogHandler = new EmptyDialogHandler();
    }

    /**
     * Also leaves title null, so the title view is hidden.
     */
    public CustomAlertDialog(Context context, String action, Type type, Spanned message, DialogHandler dialogHandler) {
        super(context, R.style.custom_dialog);
        this.context = context;
        this.action = action;
        this.type = type;
        this.message = message;
        this.dialogHandler = dialogHandler;
    }

    public CustomAlertDialog(Context context, String action, Type type, Spanned message, Spanned title, DialogHandler dialogHandler) {
        super(context, R.style.custom_dialog);
        this.context = context;
        this.action = action;
        this.type = type;
        this.message = message;
        this.title = title;
        this.dialogHandler = dialogHandler;
    }


    /**
     * Before onCreate btnYes is still null, so the text is kept for initializeComponents; after
     * that it is applied at once. Either way it is parsed as HTML, so "<b>OK</b>" shows in bold.
     */
    public void setTextBtnYes(String text) {
        if (btnYes == null) {
            btnYesText = text;
        } else {
            btnYes.setText(Html.fromHtml(text));
        }
    }

    /**
     * Same deferral as setTextBtnYes, for the No button.
     */
    public void setTextBtnNo(String text) {
        if (btnNo == null) {
            btnNoText = text;
        } else {
            btnNo.setText(Html.fromHtml(text));
        }
    }

    /**
     * Same deferral as setTextBtnYes, for the Continue button.
     */
    public void setTextBtnContinue(String text) {
        if (btnContinue == null) {
            btnContinueText = text;
        } else {
            btnContinue.setText(Html.fromHtml(text));
        }
    }

    /**
     * Every view lookup must come before initializeComponents, which uses the buttons, layouts and
     * labels without null checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_dialog);
        getWindow().getAttributes().windowAnimations = R.style.custom_dialog;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Full width, with the height fitted to the content, centered on screen.
        getWindow().setLayout(MATCH_PARENT, WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        // One listener serves every button and tells them apart by view id.
        onClickListener = new DefaultDialogOnClickListener(this, action);
        // By default neither the back key nor a touch outside closes the dialog; this call also
        // marks the flag as set.
        if (!cancelableAlreadySet) {
            this.setCancelable(false);
        }

        lbMessage = (TextView) findViewById(R.id.default_dialog_text_content);
        lbTitle = (TextView) findViewById(R.id.default_dialog_text_title);
        btnYes = (Button) findViewById(R.id.default_dialog_btn_yes);
        btnNo = (Button) findViewById(R.id.default_dialog_btn_no);
        btnContinue = (Button) findViewById(R.id.default_dialog_btn_continue);
        layoutBtnsYesNo = (LinearLayout) findViewById(R.id.default_dialog_layout_btns_yes_no);
        layoutBtnContinue = (LinearLayout) findViewById(R.id.default_dialog_layout_btn_continue);
        initializeComponents();
    }

    /**
     * Applies one flag both to cancelling by the back key and to cancelling by a touch outside,
     * and records that the caller chose.
     */
    @Override
    public void setCancelable(boolean flag) {
        cancelableAlreadySet = true;
        super.setCanceledOnTouchOutside(flag);
        super.setCancelable(flag);
    }

    /**
     * Applies the pending texts first, then the button rows and listeners, then the message and
     * title.
     */
    private void initializeComponents() {
        if (btnYesText != null) {
            btnYes.setText(Html.fromHtml(btnYesText));
        }

        if (btnNoText != null) {
            btnNo.setText(Html.fromHtml(btnNoText));
        }

        if (btnContinueText != null) {
            btnContinue.setText(Html.fromHtml(btnContinueText));
        }

        initFromType();
        populate();
    }


    /**
     * Hides the unused button row and attaches the listener only to the buttons that are shown; a
     * null type makes the switch throw NullPointerException.
     */
    private void initFromType() {
        switch (type) {
            case YES_NO:
                layoutBtnContinue.setVisibility(GONE);
                layoutBtnsYesNo.setVisibility(VISIBLE);

                btnYes.setOnClickListener(onClickListener);
                btnNo.setOnClickListener(onClickListener);
                break;
            case CONTINUE:
                layoutBtnsYesNo.setVisibility(GONE);
                layoutBtnContinue.setVisibility(VISIBLE);

                btnContinue.setOnClickListener(onClickListener);
                break;
        }
    }

    private void populate() {
        lbMessage.setText(message);
        // A null title, or one whose text is empty such as Html.fromHtml(""), hides the title
        // view.
        if (title == null || TextUtils.isEmpty(title.toString())) {
            lbTitle.setVisibility(GONE);
        } else {
            lbTitle.setVisibility(VISIBLE);
            lbTitle.setText(title);
        }
    }

    public enum Type {
        YES_NO, CONTINUE
    }

    /**
     * The click listener reads this field at click time, so a handler set after show still
     * receives the clicks.
     */
    public void setDialogHandler(DialogHandler dialogHandler) {
        this.dialogHandler = dialogHandler;
    }

    /**
     * Each method receives the action string the dialog was built with.
     */
    public interface DialogHandler {
        void handlerBtnYesClick(final String action);

        void handlerBtnNoClick(final String action);

        void handlerBtnContinueClick(final String action);

        void handlerBtnCloseClick(final String action);
    }

    /**
     * Keeps its own copy of the action, but takes the handler from the dialog's field at each
     * click.
     */
    private class DefaultDialogOnClickListener implements View.OnClickListener {
        private CustomAlertDialog dialog;
        private String action;

        public DefaultDialogOnClickListener(CustomAlertDialog dialog, String action) {
            this.dialog = dialog;
            this.action = action;
        }

        @Override
        public final void onClick(View v) {
            // A click whose id matches none of the cases still falls through to the dismiss below.
            switch (v.getId()) {
                case R.id.default_dialog_btn_yes:
                    dialogHandler.handlerBtnYesClick(action);
                    break;
                case R.id.default_dialog_btn_no:
                    dialogHandler.handlerBtnNoClick(action);
                    break;
                case R.id.default_dialog_btn_continue:
                    // When the owner activity is one of these two, it becomes the Continue
                    // button's listener, so a later click on that button goes to the activity and
                    // no longer reaches this listener; the current click still reaches the
                    // handler.
                    if (getOwnerActivity() instanceof SendNewExamActivity) {
                        btnContinue.setOnClickListener(((SendNewExamActivity) getOwnerActivity()));
                    } else if (getOwnerActivity() instanceof PaymentInfoActivity) {
                        btnContinue.setOnClickListener(((PaymentInfoActivity) getOwnerActivity()));
                    }
                    // The handler runs once for every owner.
                    dialogHandler.handlerBtnContinueClick(action);
                    break;

            }
            // Runs after the handler returns, so the handler sees the dialog still open.
            UtilsDialog.dismiss(dialog);
        }
    }


    /**
     * No-op default, so clicks only dismiss and dialogHandler never needs a null check.
     */
    private class EmptyDialogHandler implements DialogHandler {
        @Override
        public void handlerBtnYesClick(String action) {
        }

        @Override
        public void handlerBtnNoClick(String action) {
        }

        @Override
        public void handlerBtnContinueClick(String action) {
        }

        @Override
        public void handlerBtnCloseClick(String action) {
        }
    }
}
