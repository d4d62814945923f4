/*
 * Extends DefaultResponse with a SuccessExtraInformation payload, whose SuccessObjectData is
 * reached through getExtraInformation().getObject_data().
 */
package zalvarix.com.laudo24h.Connection.Response;

import zalvarix.com.laudo24h.Connection.ExtraInformation.SuccessExtraInformation;

public class SuccessResponse extends DefaultResponse {
    private SuccessExtraInformation extraInformation;

    public SuccessExtraInformation getExtraInformation() {
        return extraInformation;
    }

    public void setExtraInformation(SuccessExtraInformation extraInformation) {
        this.extraInformation = extraInformation;
    }
}
