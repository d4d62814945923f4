/*
 * Holds a list of BuyExamsObjectData under object_data, each entry carrying its own list of
 * transactions; the list is exposed through a getter and setter.
 */
package zalvarix.com.laudo24h.Connection.ExtraInformation;

import zalvarix.com.laudo24h.Connection.ObjectData.BuyExamsObjectData;

import java.util.List;

public class BuyListExamsExtraInformation {
    List<BuyExamsObjectData> object_data;

    public List<BuyExamsObjectData> getObject_data() {
        return object_data;
    }

    public void setObject_data(List<BuyExamsObjectData> object_data) {
        this.object_data = object_data;
    }
}
