/*
 * Collects what an exam purchase sends: the card as UserCreditCard, the buyer's id and the
 * ExamOrder list, each read and set through plain accessors.
 */
package zalvarix.com.laudo24h.Connection.Request;

import zalvarix.com.laudo24h.Connection.Beans.ExamOrder;
import zalvarix.com.laudo24h.Connection.Beans.UserCreditCard;

import java.util.List;

public class BuyExamsRequest {
    private UserCreditCard paymentInformation;
    /**
     * Boxed Integer, so an id that was never set stays null, unlike the primitive int in
     * UpdateUserRequest.
     */
    private Integer userId;
    private List<ExamOrder> userOrderList;

    public UserCreditCard getPaymentInformation() {
        return paymentInformation;
    }

    public void setPaymentInformation(UserCreditCard paymentInformation) {
        this.paymentInformation = paymentInformation;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public List<ExamOrder> getUserOrderList() {
        return userOrderList;
    }

    public void setUserOrderList(List<ExamOrder> userOrderList) {
        this.userOrderList = userOrderList;
    }
}
