/*
 * Extends DefaultResponse with an ExamDetailsExtraInformation payload, so the details sit at
 * getExtraInformation().getObject_data() once it is filled.
 */
package zalvarix.com.laudo24h.Connection.Response;

import zalvarix.com.laudo24h.Connection.ExtraInformation.ExamDetailsExtraInformation;

public class ExamDetailsResponse extends DefaultResponse {
    private ExamDetailsExtraInformation extraInformation;

    public ExamDetailsExtraInformation getExtraInformation() {
        return extraInformation;
    }

    public void setExtraInformation(ExamDetailsExtraInformation extraInformation) {
        this.extraInformation = extraInformation;
    }
}
