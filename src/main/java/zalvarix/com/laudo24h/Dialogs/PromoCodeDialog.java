/*
 * Dialog that takes a promo code, sends it through an ExamController and switches its views to
 * show the result. onCreate binds the views and builds the controller with this dialog as the
 * result listener, so clicks and callbacks can only be handled once the dialog has been created. A
 * validate click hides the input and shows the progress bar. The controller then calls back either
 * onResultService or onServiceFailure. On success, onResultService shows the success text and the
 * close button and reloads both lists of the host AccountBalanceActivity. onServiceFailure puts
 * the views back into the input state.
 */
package zalvarix.com.laudo24h.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import zalvarix.com.laudo24h.Activities.AccountBalanceActivity;
import zalvarix.com.laudo24h.Connection.Controller.DefaultController;
import zalvarix.com.laudo24h.Connection.Controller.ExamController;
import zalvarix.com.laudo24h.Connection.Response.DefaultResponse;
import zalvarix.com.laudo24h.Connection.Response.ErrorResponse;
import zalvarix.com.laudo24h.Connection.WebServicesUrl;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.UtilsDialog;

import com.google.gson.Gson;

public class PromoCodeDialog extends Dialog implements View.OnClickListener, DefaultController.ShowServiceResultListener {

    private Button btnClose;
    private Button btnValidate;
    private EditText edtPromoCode;
    private TextView tvPromoCodeSuccess;
    private ProgressBar progressBar;

    private ExamController examController;
    /**
     * Kept apart from the dialog's context because the success path casts it to
     * AccountBalanceActivity to refresh its fragments, and it is the context given to the
     * controller, the error popup and the toasts.
     */
    private Activity activity;

    /**
     * The custom style goes to the superclass. The activity must be an AccountBalanceActivity for
     * the cast in the success path to work.
     */
    public PromoCodeDialog(Context context, Activity activity) {
        super(context, R.style.custom_dialog);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_promo_code);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.windowAnimations = R.style.custom_dialog;
        // The transparent window background lets the layout draw its own background, and the width
        // stretches to the screen while the height follows the content.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        getWindow().setGravity(Gravity.CENTER);
        findViewById(R.id.btn_dialog_validate).setOnClickListener(this);
        edtPromoCode = (EditText) findViewById(R.id.edt_promo_code);
        tvPromoCodeSuccess = (TextView) findViewById(R.id.tv_promo_code_success);
        btnClose = (Button) findViewById(R.id.btn_dialog_close);
        btnClose.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        btnValidate = (Button) findViewById(R.id.btn_dialog_validate);
        // Built after every view is bound, because its callbacks write into those views.
        examController = new ExamController(activity, this);
    }

    @Override
    public void show() {
        // setStatusBarColor exists only from API 21, and the window needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS before it paints the status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_close:
                dismiss();
                break;
            case R.id.btn_dialog_validate:
                // Empty input is ignored. Otherwise the request goes out and the field is swapped
                // for the progress bar until a callback restores or replaces it.
                if (!TextUtils.isEmpty(edtPromoCode.getText().toString())) {
                    examController.applyPromoCode(edtPromoCode.getText().toString());
                    edtPromoCode.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onResultService(DefaultResponse defaultResponse) {
        // Only 200 and 201 count as success. Any other status goes to the shared error popup and
        // gives the input back.
        if (defaultResponse.getStatusCode() == 200 || defaultResponse.getStatusCode() == 201) {
            // The action check limits the view change to the promo code request.
            if (defaultResponse.getAction().contains(WebServicesUrl.PROMO_CODE)) {
                edtPromoCode.setVisibility(View.GONE);
                btnValidate.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                btnClose.setVisibility(View.VISIBLE);
                tvPromoCodeSuccess.setVisibility(View.VISIBLE);
                ((AccountBalanceActivity)activity).balanceFragment.updateList(false);

                ((AccountBalanceActivity)activity).purchasesFragment.updateList(false);
            }
        } else {
            edtPromoCode.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            UtilsDialog.showServiceErrorPopup(activity, defaultResponse, null);
        }
    }

    @Override
    public boolean onServiceFailure(String action, String jsonResult, DefaultController.CacheType cache) {
        // Every view goes back to the input state so that another code can be tried.
        edtPromoCode.setVisibility(View.VISIBLE);
        btnValidate.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        btnClose.setVisibility(View.GONE);
        tvPromoCodeSuccess.setVisibility(View.GONE);
        try {
            // A message in the parsed extra information is toasted and reported as handled. A null
            // body, a missing message or a parse exception falls through to false.
            ErrorResponse error = new Gson().fromJson(jsonResult, ErrorResponse.class);
            if (error != null) {
                if (error.getExtraInformation() != null &&
                        error.getExtraInformation().getMessage() != null) {
                    Toast.makeText(activity, error.getExtraInformation().getMessage(), Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

}
