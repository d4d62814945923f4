package zalvarix.com.laudo24h.Connection.ObjectData;

/**
 * Message of a generic success reply.
 */
public class SuccessObjectData {

    private String message;

    public String getMessage() {
        return message;
    }
}
