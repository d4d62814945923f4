/*
 * Holds a single BuyExamsObjectData under the field object_data, set and read through one plain
 * getter and setter pair.
 */
package zalvarix.com.laudo24h.Connection.ExtraInformation;

import zalvarix.com.laudo24h.Connection.ObjectData.BuyExamsObjectData;

public class BuyExamsExtraInformation {
    BuyExamsObjectData object_data;

    public BuyExamsObjectData getObject_data() {
        return object_data;
    }

    public void setObject_data(BuyExamsObjectData object_data) {
        this.object_data = object_data;
    }
}
