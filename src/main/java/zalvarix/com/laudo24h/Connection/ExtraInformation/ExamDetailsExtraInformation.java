/*
 * Holds one ExamDetailsObjectData under the private field object_data, which a matching getter and
 * setter read and replace.
 */
package zalvarix.com.laudo24h.Connection.ExtraInformation;

import zalvarix.com.laudo24h.Connection.ObjectData.ExamDetailsObjectData;

public class ExamDetailsExtraInformation {
    private ExamDetailsObjectData object_data;

    public ExamDetailsObjectData getObject_data() {
        return object_data;
    }

    public void setObject_data(ExamDetailsObjectData object_data) {
        this.object_data = object_data;
    }
}
