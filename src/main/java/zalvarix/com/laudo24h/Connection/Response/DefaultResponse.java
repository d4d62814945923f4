package zalvarix.com.laudo24h.Connection.Response;

/**
 * (WS) Envelope of every answer: statusCode repeats the HTTP status. action is not sent by the
 * service: the controller sets it to the request key before handing the response on.
 */
public class DefaultResponse {

    private int statusCode;
    private String title;
    private String message;
    private String action;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
