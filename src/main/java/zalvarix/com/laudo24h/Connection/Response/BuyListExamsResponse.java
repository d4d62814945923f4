/*
 * Extends DefaultResponse with a BuyExamsExtraInformation payload, the same single-object wrapper
 * that BuyExamsResponse uses, reached through getExamsExtraInformation.
 */
package zalvarix.com.laudo24h.Connection.Response;

import zalvarix.com.laudo24h.Connection.ExtraInformation.BuyExamsExtraInformation;

public class BuyListExamsResponse extends DefaultResponse{
    BuyExamsExtraInformation extraInformation;

    public BuyExamsExtraInformation getExamsExtraInformation() {
        return extraInformation;
    }

    public void setExamsExtraInformation(BuyExamsExtraInformation extraInformation) {
        this.extraInformation = extraInformation;
    }
}
