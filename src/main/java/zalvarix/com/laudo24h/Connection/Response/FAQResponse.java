/*
 * Extends DefaultResponse with FAQObjectData as extraInformation, so the questions sit at
 * getExtraInformation().getObject_data().
 */
package zalvarix.com.laudo24h.Connection.Response;

import zalvarix.com.laudo24h.Connection.ObjectData.FAQObjectData;

public class FAQResponse extends DefaultResponse {
    private FAQObjectData extraInformation;

    public FAQObjectData getExtraInformation() {
        return extraInformation;
    }

    public void setExtraInformation(FAQObjectData extraInformation) {
        this.extraInformation = extraInformation;
    }
}
