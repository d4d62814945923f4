/*
 * Holder with setters and no getters, so the app only fills it and its values leave only through
 * serialization of its fields.
 */
package zalvarix.com.laudo24h.Connection.Beans;

/**
 * (WS) Card data of a purchase. cardExpiration is MM/AA.
 */
public class UserCreditCard {

    private String cardName;
    private Integer cardCode;
    /**
     * As a Long it keeps no leading zeros. Any number of up to 18 digits fits.
     */
    private Long cardNumber;
    private String cardExpiration;

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardCode(Integer cardCode) {
        this.cardCode = cardCode;
    }

    public void setCardNumber(Long cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardExpiration(String cardExpiration) {
        this.cardExpiration = cardExpiration;
    }
}
