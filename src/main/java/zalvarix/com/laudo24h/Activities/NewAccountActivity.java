/*
 * Registers a new user from a name, email and password form with an optional profile picture, then
 * logs that user in. Tapping the image opens a picker, and onActivityResult keeps the chosen
 * bitmap and displays it. createNewAccount validates the form and calls signUpUser. A successful
 * sign-up chains into a login with the same email and password, and a 201 login stores the user,
 * password and token in MyApplication and opens the menu. Failures show the server's message when
 * the body carries one.
 */
package zalvarix.com.laudo24h.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import zalvarix.com.laudo24h.Connection.Controller.DefaultController;
import zalvarix.com.laudo24h.Connection.Controller.UserController;
import zalvarix.com.laudo24h.Connection.Response.DefaultResponse;
import zalvarix.com.laudo24h.Connection.Response.ErrorResponse;
import zalvarix.com.laudo24h.Connection.Response.LoginResponse;
import zalvarix.com.laudo24h.Connection.WebServicesUrl;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.ImagePicker;
import zalvarix.com.laudo24h.Utils.MyApplication;
import zalvarix.com.laudo24h.Utils.UtilsDialog;
import zalvarix.com.laudo24h.Utils.UtilsImageLoader;

import com.google.gson.Gson;

public class NewAccountActivity extends DefaultActivity implements View.OnClickListener,
        DefaultController.ShowServiceResultListener {

    public static String USER_PICTURE = "USER_PICTURE";

    private EditText edtName;
    private EditText edtEmail;
    private EditText edtPassword;
    private EditText edtPasswordConfirm;
    private ImageView imgProfilePic;
    /**
     * Stays null unless a picture is picked, in which case signUpUser receives null.
     */
    private Bitmap loadedBitmap;

    private UserController userController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_account);
        super.onCreate(savedInstanceState);

        // This activity is both context and listener, so sign-up and login results both come back
        // to onResultService.
        userController = new UserController(this, this);
        loadedBitmap = null;

        edtName = (EditText) findViewById(R.id.new_account_name);
        edtEmail = (EditText) findViewById(R.id.new_account_email);
        edtPassword = (EditText) findViewById(R.id.new_account_password);
        edtPasswordConfirm = (EditText) findViewById(R.id.new_account_confirm_password);
        imgProfilePic = (ImageView) findViewById(R.id.new_account_profile_image);

        findViewById(R.id.new_account_create_account).setOnClickListener(this);
        imgProfilePic.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.new_account_profile_image:
                UtilsImageLoader.openImageIntent(this);
                break;
            case R.id.new_account_create_account:
                createNewAccount();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any OK result delivered here is read as a picked
        // image.
        if(resultCode == Activity.RESULT_OK){

            Pair<Uri, Bitmap> result = ImagePicker.getImageFromResult(this, resultCode, data);
            // The bitmap is kept for the sign-up upload, while the URI is used only to display the
            // picture.
            loadedBitmap = result.second;
            UtilsImageLoader.loadNewExamPicture(imgProfilePic, result.first);
        }
    }

    public void createNewAccount(){
        String name = edtName.getText().toString();
        String email = edtEmail.getText().toString();
        String password = edtPassword.getText().toString();
        String passwordConfirm = edtPasswordConfirm.getText().toString();
        // All four fields must be non-empty; otherwise a warning shows and nothing is sent.
        if(TextUtils.isEmpty(name) || TextUtils.isEmpty(password) ||
                TextUtils.isEmpty(email) || TextUtils.isEmpty(passwordConfirm)){
            UtilsDialog.showAlertDialog(this,
                    getResources().getString(R.string.application_label_warning),
                    getResources().getString(R.string.login_empty_fields_warning));
            return;
        }

        // An exact, case-sensitive comparison; a mismatch stops before any request.
        if(!password.equals(passwordConfirm)){
            UtilsDialog.showAlertDialog(this,
                    getResources().getString(R.string.application_label_warning),
                    getResources().getString(R.string.new_account_password_warning));
            return;
        }

        userController.signUpUser(name, email, password, loadedBitmap);
    }

    @Override
    public void onResultService(DefaultResponse defaultResponse) {
        if(defaultResponse.getStatusCode() == 200 || defaultResponse.getStatusCode() == 201) {


            // A successful call whose action contains USER chains into login with the form's email
            // and password, so the new account signs in without going through the login screen.
            if (defaultResponse.getAction().contains(WebServicesUrl.USER)) {
                userController.login(edtEmail.getText().toString(), edtPassword.getText().toString());
            }
            else {
                // Unlike LoginActivity, only a 201 login completes the session here; a 200 login
                // result does nothing.
                if(defaultResponse.getStatusCode() == 201 && defaultResponse.getAction().contains(WebServicesUrl.LOGIN)){
                    LoginResponse loginResponse = (LoginResponse) defaultResponse;
                    MyApplication.setCurrentLoggedUser(loginResponse.getExtraInformation().getObject_data());
                    // The stored password is taken from the form field.
                    MyApplication.getLoggedUserObligatorily().getPersonalInformation().setPassword(edtPassword.getText().toString());
                    MyApplication.setUserToken(loginResponse.getExtraInformation().getToken());
                    startActivity(new Intent(this, MenuActivity.class));
                    // finish keeps back from the menu from returning to the sign-up form.
                    finish();
                }
            }
        }
        else {
            // A non-2xx result from either sign-up or login goes to the shared service error
            // popup.
            UtilsDialog.showServiceErrorPopup(this, defaultResponse, null);
        }
    }

    @Override
    public boolean onServiceFailure(String action, String response, DefaultController.CacheType cache) {
        ErrorResponse errorResponse = new Gson().fromJson(response, ErrorResponse.class);
        // The server message is shown only when the body parses and carries extra information.
        // Otherwise the failure is left unhandled, so the controller's alert shows for an empty body.
        if(errorResponse != null && errorResponse.getExtraInformation() != null){
            UtilsDialog.showAlertDialog(this, getString(R.string.attention), errorResponse.getExtraInformation().getMessage());
            return true;
        }
        return false;
    }
}
