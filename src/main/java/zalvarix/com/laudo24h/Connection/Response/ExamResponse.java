/*
 * Extends DefaultResponse with an ExamExtraInformation payload, so the exam list is reached
 * through getExtraInformation().getObject_data().
 */
package zalvarix.com.laudo24h.Connection.Response;

import zalvarix.com.laudo24h.Connection.ExtraInformation.ExamExtraInformation;

public class ExamResponse extends DefaultResponse {
    private ExamExtraInformation extraInformation;

    public ExamExtraInformation getExtraInformation() {
        return extraInformation;
    }

    public void setExtraInformation(ExamExtraInformation extraInformation) {
        this.extraInformation = extraInformation;
    }
}
