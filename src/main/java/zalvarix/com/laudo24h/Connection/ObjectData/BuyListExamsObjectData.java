/*
 * Holds a list of BuyExamTransaction entries, with the same shape as BuyExamsObjectData; the
 * getter and setter pass the list itself.
 */
package zalvarix.com.laudo24h.Connection.ObjectData;

import zalvarix.com.laudo24h.Connection.Beans.BuyExamTransaction;

import java.util.List;

public class BuyListExamsObjectData {
    private List<BuyExamTransaction> transactions;

    public List<BuyExamTransaction> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<BuyExamTransaction> transactions) {
        this.transactions = transactions;
    }
}
