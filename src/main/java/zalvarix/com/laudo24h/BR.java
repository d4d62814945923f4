/*
 * Constant ids naming bindable fields: _all is 0 and user is 1.
 */
package zalvarix.com.laudo24h;

public class BR {
  public static final int _all = 0;

  public static final int user = 1;
}
