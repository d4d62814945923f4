/*
 * Extends DefaultResponse with a BuyExamsExtraInformation payload; its accessors are named
 * getExamsExtraInformation and setExamsExtraInformation, not after the field.
 */
package zalvarix.com.laudo24h.Connection.Response;

import zalvarix.com.laudo24h.Connection.ExtraInformation.BuyExamsExtraInformation;

public class BuyExamsResponse extends DefaultResponse {
    BuyExamsExtraInformation extraInformation;

    public BuyExamsExtraInformation getExamsExtraInformation() {
        return extraInformation;
    }

    public void setExamsExtraInformation(BuyExamsExtraInformation extraInformation) {
        this.extraInformation = extraInformation;
    }
}
