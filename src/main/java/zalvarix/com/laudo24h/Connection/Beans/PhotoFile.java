package zalvarix.com.laudo24h.Connection.Beans;

/**
 * (WS) A picture or document sent to the service: its file name and its bytes in Base64.
 */
public class PhotoFile {

    private String name;
    private String content;

    public void setName(String name) {
        this.name = name;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
