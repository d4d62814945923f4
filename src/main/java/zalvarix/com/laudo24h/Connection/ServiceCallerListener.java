/*
 * Callback contract for ServiceCaller: each reply carries the action tag given when the request
 * was made, with the body on success, or the body (empty if absent) and the error on failure.
 */
package zalvarix.com.laudo24h.Connection;

public interface ServiceCallerListener
{
	void onServiceSuccess(String action, String jsonData);
	void onServiceFailure(String action, String responseString, Throwable throwable);
}
