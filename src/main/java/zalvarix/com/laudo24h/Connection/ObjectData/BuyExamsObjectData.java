/*
 * Holds the list of BuyExamTransaction entries that belong to an exam purchase; the getter and
 * setter pass the list itself.
 */
package zalvarix.com.laudo24h.Connection.ObjectData;

import zalvarix.com.laudo24h.Connection.Beans.BuyExamTransaction;

import java.util.List;

public class BuyExamsObjectData {
    private List<BuyExamTransaction> transactions;

    public List<BuyExamTransaction> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<BuyExamTransaction> transactions) {
        this.transactions = transactions;
    }
}
