package zalvarix.com.laudo24h.Connection.Beans;

/**
 * (WS) One FAQ entry. expanded is screen state only and is not sent.
 */
public class Question {

    private String question;
    private String answer;
    private transient boolean expanded;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
