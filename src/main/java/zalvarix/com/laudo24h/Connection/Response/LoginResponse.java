/*
 * Extends DefaultResponse with a LoginExtraInformation payload, held in a private field behind a
 * plain getter and setter.
 */
package zalvarix.com.laudo24h.Connection.Response;

import zalvarix.com.laudo24h.Connection.ExtraInformation.LoginExtraInformation;

public class LoginResponse extends DefaultResponse {
    private LoginExtraInformation extraInformation;

    public LoginExtraInformation getExtraInformation() {
        return extraInformation;
    }

    public void setExtraInformation(LoginExtraInformation extraInformation) {
        this.extraInformation = extraInformation;
    }
}
