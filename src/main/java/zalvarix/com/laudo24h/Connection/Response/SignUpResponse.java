/*
 * Extends DefaultResponse with a UserResponse as payload, so the User is reached through
 * getExtraInformation().getExtraInformation().
 */
package zalvarix.com.laudo24h.Connection.Response;

public class SignUpResponse extends DefaultResponse{
    private UserResponse extraInformation;

    public UserResponse getExtraInformation() {
        return extraInformation;
    }

    public void setExtraInformation(UserResponse extraInformation) {
        this.extraInformation = extraInformation;
    }
}
