/*
 * Holds one SuccessObjectData under the private field object_data, read and replaced through a
 * plain getter and setter.
 */
package zalvarix.com.laudo24h.Connection.ExtraInformation;

import zalvarix.com.laudo24h.Connection.ObjectData.SuccessObjectData;

public class SuccessExtraInformation {
    private SuccessObjectData object_data;

    public SuccessObjectData getObject_data() {
        return object_data;
    }

    public void setObject_data(SuccessObjectData object_data) {
        this.object_data = object_data;
    }
}
