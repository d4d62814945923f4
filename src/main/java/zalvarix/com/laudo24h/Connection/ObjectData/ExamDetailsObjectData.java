package zalvarix.com.laudo24h.Connection.ObjectData;

/**
 * Details of one exam of the history. examType is the exam's name; urlLaudo is set once it is reported.
 */
public class ExamDetailsObjectData {

    private String examType;
    private String description;
    private String pacientName;
    private String pacientGender;
    private String timestamp;
    private String reason;
    private String urlMedia;
    private String urlLaudo;

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPacientName() {
        return pacientName;
    }

    public void setPacientName(String pacientName) {
        this.pacientName = pacientName;
    }

    public String getPacientGender() {
        return pacientGender;
    }

    public void setPacientGender(String pacientGender) {
        this.pacientGender = pacientGender;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getUrlMedia() {
        return urlMedia;
    }

    public void setUrlMedia(String urlMedia) {
        this.urlMedia = urlMedia;
    }

    public String getUrlLaudo() {
        return urlLaudo;
    }

    public void setUrlLaudo(String urlLaudo) {
        this.urlLaudo = urlLaudo;
    }
}
