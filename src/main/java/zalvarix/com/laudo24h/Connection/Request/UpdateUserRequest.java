/*
 * Collects what a user update sends: an optional photo as PhotoFile, the personal data and the
 * user's id, each with a plain getter and setter.
 */
package zalvarix.com.laudo24h.Connection.Request;

import zalvarix.com.laudo24h.Connection.Beans.PhotoFile;
import zalvarix.com.laudo24h.Connection.Beans.UserPersonalInformation;

public class UpdateUserRequest {
    private PhotoFile file;
    private UserPersonalInformation personalInformation;
    /**
     * Primitive int, so a request whose id was never set carries 0, not null.
     */
    private int userId;

    public PhotoFile getFile() {
        return file;
    }

    public void setFile(PhotoFile file) {
        this.file = file;
    }

    public UserPersonalInformation getPersonalInformation() {
        return personalInformation;
    }

    public void setPersonalInformation(UserPersonalInformation personalInformation) {
        this.personalInformation = personalInformation;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
