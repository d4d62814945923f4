/*
 * Extends DefaultResponse with a User as extraInformation; SignUpResponse nests this whole
 * response as its own payload.
 */
package zalvarix.com.laudo24h.Connection.Response;

import zalvarix.com.laudo24h.Connection.Beans.User;

public class UserResponse extends DefaultResponse {
    private User extraInformation;

    public User getExtraInformation() {
        return extraInformation;
    }

    public void setExtraInformation(User extraInformation) {
        this.extraInformation = extraInformation;
    }
}
