/*
 * Builds the account requests from params, a Gson-serialized body or both, and sends them through
 * doRequest, or through doLogin for login. Sign-up and profile update share the USER url and
 * differ only in method, POST or PUT, and both attach an optional picture through
 * ExamController.toPhotoFile. When an answer comes back, the url part of its action picks the
 * response class: login and both USER calls use LoginResponse, the recovery request uses
 * SuccessResponse, and every other call uses DefaultResponse.
 */
package zalvarix.com.laudo24h.Connection.Controller;

import android.app.Activity;
import android.graphics.Bitmap;

import zalvarix.com.laudo24h.Connection.Beans.User;
import zalvarix.com.laudo24h.Connection.Beans.UserPersonalInformation;
import zalvarix.com.laudo24h.Connection.Request.UpdateUserRequest;
import zalvarix.com.laudo24h.Connection.Response.DefaultResponse;
import zalvarix.com.laudo24h.Connection.Response.LoginResponse;
import zalvarix.com.laudo24h.Connection.Response.SuccessResponse;
import zalvarix.com.laudo24h.Connection.WebServicesUrl;

import com.google.gson.Gson;
import com.loopj.android.http.ConnectionRestClient;
import com.loopj.android.http.RequestParams;

/**
 * Account calls: login, logout, sign-up, profile update and password recovery.
 */
public class UserController extends DefaultController {

    public UserController(Activity context, ShowServiceResultListener listener) {
        super(context, listener);
    }

    /**
     * The credentials go in the query string; the header set holds a single key=value pair, as
     * ConnectionRestClient.login requires.
     */
    public void login(String email, String password) {
        RequestParams header = new RequestParams("Device", "android");
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("password", password);
        doLogin(WebServicesUrl.LOGIN, header, params, ConnectionRestClient.MethodType.POST);
    }

    public void logout() {
        // No params and no body. The answer falls to the plain DefaultResponse below.
        doRequest(WebServicesUrl.LOGOUT, null, null, ConnectionRestClient.MethodType.POST);
    }

    /**
     * The picture is optional: a null bitmap sends no file.
     */
    public void signUpUser(String name, String email, String password, Bitmap bitmap) {
        UserPersonalInformation personalInformation = new UserPersonalInformation();
        personalInformation.setName(name);
        personalInformation.setEmail(email);
        personalInformation.setPassword(password);
        // Only the three fields set above are filled and userId is left unset. Gson skips null
        // fields by default, so the body holds only those values and the file.
        UpdateUserRequest request = new UpdateUserRequest();
        request.setPersonalInformation(personalInformation);
        request.setFile(ExamController.toPhotoFile(bitmap));
        doRequest(WebServicesUrl.USER, null, new Gson().toJson(request), ConnectionRestClient.MethodType.POST);
    }

    public void updateUser(User user, Bitmap bitmap) {
        UpdateUserRequest request = new UpdateUserRequest();
        // userId picks the account to change. The personal data goes out as it is held on the
        // user, including any edits made to that object before this call.
        request.setUserId(user.getId());
        request.setPersonalInformation(user.getPersonalInformation());
        request.setFile(ExamController.toPhotoFile(bitmap));
        doRequest(WebServicesUrl.USER, null, new Gson().toJson(request), ConnectionRestClient.MethodType.PUT);
    }

    /**
     * The email goes in the body, so the action is the bare url that the screen compares with
     * equals.
     */
    public void recoverPassword(String email) {
        UserPersonalInformation personalInformation = new UserPersonalInformation();
        personalInformation.setEmail(email);
        // Only email is set, so with Gson's default of skipping nulls the body carries just that
        // field.
        doRequest(WebServicesUrl.REQUEST_RECOVER_PASSWORD, null, new Gson().toJson(personalInformation), ConnectionRestClient.MethodType.POST);
    }

    public void createNewPassword(String email, String password, String code) {
        // All three values go as params with no body, unlike the recovery request above, so they
        // become part of the action.
        RequestParams params = new RequestParams();
        params.put("email", email);
        params.put("password", password);
        params.put("code", code);
        doRequest(WebServicesUrl.RECOVER_PASSWORD, params, null, ConnectionRestClient.MethodType.POST);
    }

    @Override
    protected void handleServiceSuccess(String action, String resultJson, CacheType cacheType) {
        // The action can carry params after the url, so the url is taken from it before comparing.
        // For example, login's action includes its params, yet its url still equals LOGIN.
        String url = getUrl(action);
        Class<? extends DefaultResponse> type = DefaultResponse.class;
        // LOGIN and USER answers share LoginResponse, so the answers to sign-up and to a profile
        // update parse the same way as a login.
        if (url.equals(WebServicesUrl.LOGIN) || url.equals(WebServicesUrl.USER)) {
            type = LoginResponse.class;
        } else if (url.equals(WebServicesUrl.REQUEST_RECOVER_PASSWORD)) {
            type = SuccessResponse.class;
        }
        // A url with no branch above falls back to DefaultResponse.
        deliverResult(action, resultJson, type);
    }
}
