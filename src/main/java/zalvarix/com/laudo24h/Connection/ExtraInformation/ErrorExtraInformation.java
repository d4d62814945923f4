package zalvarix.com.laudo24h.Connection.ExtraInformation;

/**
 * Details of a failed call: message for the user and errorMessage for the screens that show it.
 */
public class ErrorExtraInformation {

    private String message;
    private String errorMessage;

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
