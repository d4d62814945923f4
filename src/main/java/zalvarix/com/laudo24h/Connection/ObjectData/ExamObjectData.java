/*
 * One row shape shared by several exam answers, so a given row has only the fields of its kind
 * filled and the rest are null, since every field is boxed or a String. A few setters, for name,
 * price, quantity, timestamp and the transaction fields, let the app build or change rows itself.
 * Ids and descriptions are only read.
 */
package zalvarix.com.laudo24h.Connection.ObjectData;

/**
 * One row of the exam answers: an exam type (examId, name, displayName, price), a balance entry
 * (examType, examName, quantity) or an exam of the history (historyId, description, timestamp).
 */
public class ExamObjectData {

    private Integer examId;
    private Integer examType;
    private String name;
    private String displayName;
    private String examName;
    /**
     * Null unless the row is an exam type with a price.
     */
    private Float price;
    private Integer quantity;
    /**
     * A String here, while ExamController.getExamDetails takes an int, so a caller must convert it
     * before asking for the details.
     */
    private String historyId;
    private String description;
    private String timestamp;
    private String transactionStatus;
    private String transactionType;

    public Integer getExamId() {
        return examId;
    }

    public Integer getExamType() {
        return examType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getExamName() {
        return examName;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getHistoryId() {
        return historyId;
    }

    public String getDescription() {
        return description;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(String transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }
}
