/*
 * Adds nothing to DefaultResponse; a purchase reply has only the inherited members.
 */
package zalvarix.com.laudo24h.Connection.Response;

public class PurchaseResponse extends DefaultResponse {
}
