/*
 * Holds the list of Question entries under the field object_data; FAQResponse carries this object
 * directly as its extraInformation.
 */
package zalvarix.com.laudo24h.Connection.ObjectData;

import zalvarix.com.laudo24h.Connection.Beans.Question;

import java.util.List;

public class FAQObjectData {
    private List<Question> object_data;

    public List<Question> getObject_data() {
        return object_data;
    }

    public void setObject_data(List<Question> object_data) {
        this.object_data = object_data;
    }
}
