/*
 * Signs a user in from an email and password form, and shows error alerts handed to it through
 * intent extras. onCreate wires the buttons and then runs checkForErrorMessage. login validates
 * the fields, shows a blocking loading dialog and asks UserController to log in, which answers
 * through onResultService or onServiceFailure. On success the user, typed password and token go to
 * MyApplication and the menu opens. A failed call writes its details into this activity's own
 * intent and reuses checkForErrorMessage to show them.
 */
package zalvarix.com.laudo24h.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import zalvarix.com.laudo24h.Connection.Controller.DefaultController;
import zalvarix.com.laudo24h.Connection.Controller.UserController;
import zalvarix.com.laudo24h.Connection.Response.DefaultResponse;
import zalvarix.com.laudo24h.Connection.Response.LoginResponse;
import zalvarix.com.laudo24h.Connection.WebServicesUrl;
import zalvarix.com.laudo24h.Dialogs.CustomLoadingDialog;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.MyApplication;
import zalvarix.com.laudo24h.Utils.UtilsDialog;

import com.google.gson.Gson;

public class LoginActivity extends DefaultActivity implements View.OnClickListener, DefaultController.ShowServiceResultListener {

    /**
     * Intent extra keys read by checkForErrorMessage: an int status code, the called action and
     * the raw JSON response body.
     */
    public static String ERROR_ARG = "ERROR";
    public static String WS_CALL = "WS_CALL";
    public static String WS_RESPONSE = "WS_RESPONSE";

    private EditText edtLogin;
    private EditText edtPassword;
    private Button btnLogin;
    private Button btnNewAccount;

    private UserController userController;
    /**
     * Created on each login attempt and dismissed on success or service failure; both callbacks
     * call dismiss on it, so a login request must have gone through login first.
     */
    private CustomLoadingDialog loadingPopupCustom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);

        // This activity is both the context and the result listener, so the controller's answers
        // come back to onResultService and onServiceFailure.
        userController = new UserController(this, this);

        edtLogin = (EditText) findViewById(R.id.login_email);
        edtPassword = (EditText) findViewById(R.id.login_password);
        btnNewAccount = (Button) findViewById(R.id.login_create_new_account);
        btnLogin = (Button) findViewById(R.id.login_btn_login);

        btnLogin.setOnClickListener(this);
        btnNewAccount.setOnClickListener(this);
        findViewById(R.id.recover_password).setOnClickListener(this);

        // Runs last because the 401 case writes into edtLogin and focuses edtPassword, which must
        // already be bound.
        checkForErrorMessage();
    }

    public void checkForErrorMessage(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // getInt returns 0 when the key is absent, which matches no case, so a plain launch
            // shows no alert.
            int error = bundle.getInt(ERROR_ARG);
            switch(error){
                case 401://token expired
                    UtilsDialog.showAlertDialog(this, getString(R.string.attention), getString(R.string.login_user_session_expired));
                    // Prefills the email of the user still held in MyApplication, so only the
                    // password has to be typed again.
                    edtLogin.setText(MyApplication.getLoggedUserObligatorily().getPersonalInformation().getEmail());
                    edtPassword.requestFocus();
                    break;
                case 403://wrong credentials
                    String action = bundle.getString(WS_CALL);
                    String responseJson = bundle.getString(WS_RESPONSE);
                    // Gson returns null for a null or empty body, which skips both alerts.
                    DefaultResponse response = new Gson().fromJson(responseJson, DefaultResponse.class);
                    if(response != null){
                        // A failed login call means wrong credentials, a failed logout shows
                        // nothing, and any other call gets the bad-credentials alert.
                        if(action != null && action.contains(WebServicesUrl.LOGIN)){
                            UtilsDialog.showAlertDialog(this, getString(R.string.attention), getString(R.string.login_user_wrong_credentials));
                        }
                        else if(action != null && !action.contains(WebServicesUrl.LOGOUT)){
                            UtilsDialog.showAlertDialog(this, getString(R.string.attention), getString(R.string.login_user_bad_credentials));
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.recover_password:
                startActivity(new Intent(this, PasswordRecoveryActivity.class));
                break;
            case R.id.login_btn_login:
                login(edtLogin.getText().toString(), edtPassword.getText().toString());
                break;
            case R.id.login_create_new_account:
                startActivity(new Intent(this, NewAccountActivity.class));
                break;
        }
    }

    private void login(String email, String password){
        if(TextUtils.isEmpty(email) || TextUtils.isEmpty(password)){
            UtilsDialog.showAlertDialog(this,
                    getResources().getString(R.string.application_label_warning),
                    getResources().getString(R.string.login_empty_fields_warning));
            return;
        }

        loadingPopupCustom = CustomLoadingDialog.getInstance(this,
                getResources().getString(R.string.custom_dialog_label_loading));
        // Not cancelable, so the form cannot be sent again while the request runs; only the
        // service callbacks dismiss it.
        loadingPopupCustom.setCancelable(false);
        loadingPopupCustom.show();
        userController.login(email, password);
    }

    @Override
    public void onResultService(DefaultResponse defaultResponse) {
        if(defaultResponse.getStatusCode() == 200 || defaultResponse.getStatusCode() == 201 ){
            // The cast relies on the controller delivering a LoginResponse for its login call.
            LoginResponse response = (LoginResponse) defaultResponse;
            MyApplication.setCurrentLoggedUser(response.getExtraInformation().getObject_data());
            // The password comes from the form field, not the response, and is kept with the
            // logged user.
            MyApplication.getLoggedUserObligatorily().getPersonalInformation().setPassword(edtPassword.getText().toString());
            MyApplication.setUserToken(response.getExtraInformation().getToken());
            loadingPopupCustom.dismiss();
            startActivity(new Intent(this, MenuActivity.class));
            // finish removes the login screen, so back from the menu does not return here.
            finish();
        }
        else{
            UtilsDialog.showServiceErrorPopup(LoginActivity.this, defaultResponse, null);
        }
    }

    @Override
    public boolean onServiceFailure(String action, String response, DefaultController.CacheType cache) {
        loadingPopupCustom.dismiss();
        DefaultResponse defaultResponse = new Gson().fromJson(response, DefaultResponse.class);
        if(defaultResponse != null){
            // Any status other than 200 passes this test; storing it in this activity's intent
            // lets checkForErrorMessage render it, and only 401 or 403 produce an alert.
            if(defaultResponse.getStatusCode() == 403 || defaultResponse.getStatusCode() != 200){
                getIntent().putExtra(ERROR_ARG, defaultResponse.getStatusCode());
                getIntent().putExtra(WS_CALL, action);
                getIntent().putExtra(WS_RESPONSE, new Gson().toJson(defaultResponse));
                checkForErrorMessage();
            }
        }
        // Returning false reports the failure to the controller as not handled here.
        return false;
    }
}
