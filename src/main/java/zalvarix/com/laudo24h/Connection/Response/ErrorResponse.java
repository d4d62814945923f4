/*
 * Extends DefaultResponse with an ErrorExtraInformation payload, held in a private field and read
 * and set through extraInformation accessors.
 */
package zalvarix.com.laudo24h.Connection.Response;

import zalvarix.com.laudo24h.Connection.ExtraInformation.ErrorExtraInformation;

public class ErrorResponse extends DefaultResponse{
    private ErrorExtraInformation extraInformation;

    public ErrorExtraInformation getExtraInformation() {
        return extraInformation;
    }

    public void setExtraInformation(ErrorExtraInformation extraInformation) {
        this.extraInformation = extraInformation;
    }
}
