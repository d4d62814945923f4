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

    public String getDescription() {
        return description;
    }

    public String getPacientName() {
        return pacientName;
    }

    public String getPacientGender() {
        return pacientGender;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getReason() {
        return reason;
    }

    public String getUrlMedia() {
        return urlMedia;
    }

    public String getUrlLaudo() {
        return urlLaudo;
    }
}
