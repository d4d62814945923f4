package zalvarix.com.laudo24h.Connection.ExtraInformation;

import zalvarix.com.laudo24h.Connection.Beans.User;

/**
 * Login payload: the logged user under object_data and the token for the next calls.
 */
public class LoginExtraInformation {

    private User object_data;
    private String token;

    public User getObject_data() {
        return object_data;
    }

    public String getToken() {
        return token;
    }
}
