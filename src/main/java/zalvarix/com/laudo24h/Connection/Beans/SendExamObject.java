package zalvarix.com.laudo24h.Connection.Beans;

import zalvarix.com.laudo24h.Connection.ObjectData.ExamObjectData;

/**
 * Exam being sent, kept while the user buys credits so the confirmation can be restored.
 */
public class SendExamObject {

    private String description;
    private ExamObjectData selectedExam;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ExamObjectData getSelectedExam() {
        return selectedExam;
    }

    public void setSelectedExam(ExamObjectData selectedExam) {
        this.selectedExam = selectedExam;
    }
}
