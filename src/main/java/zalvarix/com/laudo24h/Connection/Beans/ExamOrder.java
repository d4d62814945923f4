package zalvarix.com.laudo24h.Connection.Beans;

/**
 * (WS) Quantity of credits of one exam type in a purchase.
 */
public class ExamOrder {

    private Integer examType;
    private Integer quantity;

    public Integer getExamType() {
        return examType;
    }

    public void setExamType(Integer examType) {
        this.examType = examType;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }
}
