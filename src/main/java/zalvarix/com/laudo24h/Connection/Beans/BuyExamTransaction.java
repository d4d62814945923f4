/*
 * Read-only holder filled from the service's JSON; it has getters and no setters. Every field is a
 * boxed type or a String, so a value missing from the answer comes back as null rather than 0.
 */
package zalvarix.com.laudo24h.Connection.Beans;

/**
 * (WS) One purchase or promotional code transaction of the user.
 */
public class BuyExamTransaction {

    private Integer examType;
    private String description;
    private Float totalValue;
    private String transactionStatus;
    private String transactionType;
    /**
     * Kept as the service's text; nothing here parses it.
     */
    private String date;

    public Integer getExamType() {
        return examType;
    }

    public String getDescription() {
        return description;
    }

    public Float getTotalValue() {
        return totalValue;
    }

    public String getTransactionStatus() {
        return transactionStatus;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getDate() {
        return date;
    }
}
