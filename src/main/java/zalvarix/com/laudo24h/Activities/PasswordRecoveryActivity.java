/*
 * Runs password recovery in two stages on one screen. The first confirm sends the typed email to
 * ask for a recovery code. When that request's response arrives, the email field is hidden and the
 * code and new-password fields are shown. The second confirm sends the email, the new password and
 * the code. Once the reset response arrives, the user is logged in with the same email and
 * password, the session is stored and the menu opens. Every server reply comes back through
 * onResultService, which picks the step by the response's action string.
 */
package zalvarix.com.laudo24h.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import zalvarix.com.laudo24h.Connection.Controller.DefaultController;
import zalvarix.com.laudo24h.Connection.Controller.UserController;
import zalvarix.com.laudo24h.Connection.Response.DefaultResponse;
import zalvarix.com.laudo24h.Connection.Response.ErrorResponse;
import zalvarix.com.laudo24h.Connection.Response.LoginResponse;
import zalvarix.com.laudo24h.Connection.Response.SuccessResponse;
import zalvarix.com.laudo24h.Connection.WebServicesUrl;
import zalvarix.com.laudo24h.Dialogs.CustomAlertDialog;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.MyApplication;
import zalvarix.com.laudo24h.Utils.UtilsDialog;
import zalvarix.com.laudo24h.Utils.UtilsString;

import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;

import rx.functions.Action1;

public class PasswordRecoveryActivity extends DefaultActivity implements DefaultController.ShowServiceResultListener{

    /**
     * The visibility of these fields records the stage: the code and both password fields become
     * visible only after the code request succeeds.
     */
    EditText mEmailEditText;
    EditText mNewPasswordEditText;
    EditText mNewPasswordConfirmEditText;
    EditText mCodeEditText;

    private UserController mUserController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_password_recovery);
        super.onCreate(savedInstanceState);
        mEmailEditText = (EditText) findViewById(R.id.password_recover_email);
        mNewPasswordConfirmEditText = (EditText) findViewById(R.id.password_confirm_password);
        mNewPasswordEditText = (EditText) findViewById(R.id.password_recover_new);
        mCodeEditText = (EditText) findViewById(R.id.password_recover_code);

        // This activity is both the context and the listener, so every reply from this controller
        // lands in onResultService or onServiceFailure below.
        mUserController = new UserController(this, this);

        RxView.clicks(findViewById(R.id.password_recover_confirm))
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                       handleConfirmButton();
                    }
                });

    }

    public void handleConfirmButton(){
        // The confirm field is visible only in stage two, so its visibility alone decides whether
        // a click submits the reset or requests a code.
        if(mNewPasswordConfirmEditText.getVisibility() == View.VISIBLE){
            String newPassword = mNewPasswordEditText.getText().toString();
            String newPasswordConfirm = mNewPasswordConfirmEditText.getText().toString();
            String code = mCodeEditText.getText().toString();


            if(!TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(newPasswordConfirm)  && newPassword.equals(newPasswordConfirm)){
                mUserController.createNewPassword(mEmailEditText.getText().toString(), newPassword, code);
            }else {
                // Only reached when the pair differs or a field is empty. For example, "abc"
                // against "abd" shows the password warning, while two empty passwords are equal
                // and get the empty-fields warning.
                if(!newPassword.equals(newPasswordConfirm))
                    UtilsDialog.showAlertDialog(this, getResources().getString(R.string.application_label_warning), getResources().getString(R.string.new_account_password_warning));
                else
                    UtilsDialog.showAlertDialog(this, getResources().getString(R.string.application_label_warning), getResources().getString(R.string.login_empty_fields_warning));
            }
        }else{
            String email = mEmailEditText.getText().toString();

            if(!TextUtils.isEmpty(email))mUserController.recoverPassword(email);
            else UtilsDialog.showAlertDialog(this, getResources().getString(R.string.application_label_warning), getResources().getString(R.string.login_empty_fields_warning));
        }

    }

    @Override
    public void onResultService(DefaultResponse defaultResponse) {
        // The exact match is tested before the broader contains tests below, so a reply that
        // matches it is always handled as the code request.
        if(defaultResponse.getAction().equals(WebServicesUrl.REQUEST_RECOVER_PASSWORD)){
            UtilsDialog.showAlertDialog(this, getString(R.string.attention),
                    ((SuccessResponse)defaultResponse).getExtraInformation().getObject_data().getMessage());
            // Hiding the email field keeps its text, which the reset and login steps below still
            // read.
            mEmailEditText.setVisibility(View.GONE);
            mNewPasswordConfirmEditText.setVisibility(View.VISIBLE);
            mNewPasswordEditText.setVisibility(View.VISIBLE);
            mCodeEditText.setVisibility(View.VISIBLE);
            findViewById(R.id.password_recover_label).setVisibility(View.GONE);
            ((Button) findViewById(R.id.password_recover_confirm)).setText(getString(R.string.password_recovery_alter_password));
        } else if(defaultResponse.getAction().contains(WebServicesUrl.RECOVER_PASSWORD)){
            // The reset succeeded, so the user is logged in at once with the email and the
            // confirmed password.
            mUserController.login(mEmailEditText.getText().toString(), mNewPasswordConfirmEditText.getText().toString());
        } else if(defaultResponse.getAction().contains(WebServicesUrl.LOGIN)){
            // Only 200 and 201 count as success. Any other code shows the generic service error
            // popup.
            if (defaultResponse.getStatusCode() == 200 || defaultResponse.getStatusCode() == 201) {
                LoginResponse response = (LoginResponse) defaultResponse;
                MyApplication.setCurrentLoggedUser(response.getExtraInformation().getObject_data());
                // The user object comes from the server, so the password just typed is stored on
                // it by hand.
                MyApplication.getLoggedUserObligatorily().getPersonalInformation().setPassword(mNewPasswordConfirmEditText.getText().toString());
                MyApplication.setUserToken(response.getExtraInformation().getToken());

                startActivity(new Intent(this, MenuActivity.class));
                finish();
            } else {
                UtilsDialog.showServiceErrorPopup(this, defaultResponse, null);
            }
        }

    }

    @Override
    public boolean onServiceFailure(String action, String response, DefaultController.CacheType cache) {
        if (!TextUtils.isEmpty(response)) {
            ErrorResponse errorResponse = new Gson().fromJson(response, ErrorResponse.class);
            if (errorResponse != null
                    && errorResponse.getExtraInformation() != null
                    && errorResponse.getExtraInformation().getMessage() != null) {
                CustomAlertDialog dialog = new CustomAlertDialog(this,
                        "",
                        CustomAlertDialog.Type.CONTINUE,
                        UtilsString.getStringHtml(errorResponse.getExtraInformation().getErrorMessage()),
                        UtilsString.getStringHtml(getString(R.string.attention)));
                dialog.show();
            }
        }


        // Returns true on every path, including an empty body or one without a message, where no
        // dialog is shown.
        return true;
    }
}
