/*
 * Holds a list of ExamObjectData under the private field object_data; the getter and setter pass
 * the list itself, with no copy made.
 */
package zalvarix.com.laudo24h.Connection.ExtraInformation;

import zalvarix.com.laudo24h.Connection.ObjectData.ExamObjectData;

import java.util.List;

public class ExamExtraInformation {
    private List<ExamObjectData> object_data;

    public List<ExamObjectData> getObject_data() {
        return object_data;
    }

    public void setObject_data(List<ExamObjectData> object_data) {
        this.object_data = object_data;
    }
}
