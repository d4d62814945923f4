/*
 * Runs web service requests behind one shared loading popup, a timeout watcher and a routing step
 * for the results. doRequest and doLogin show the popup, build an action key from url plus params,
 * hand the call to a ServiceCaller with this controller as its callback, and record the key in
 * runningWSCalls. ServiceCaller answers through onServiceSuccess or onServiceFailure, and both act
 * only on keys still recorded; because dismissing the popup clears the whole set, later responses
 * are then dropped. Successes go to the subclass's handleServiceSuccess, which can use
 * deliverResult to reach the listener. Failures go to the listener, or to LoginActivity on 401 or
 * 403.
 */
package zalvarix.com.laudo24h.Connection.Controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import zalvarix.com.laudo24h.Activities.LoginActivity;
import zalvarix.com.laudo24h.Connection.Response.DefaultResponse;
import zalvarix.com.laudo24h.Connection.ResponseCodes;
import zalvarix.com.laudo24h.Connection.ServiceCaller;
import zalvarix.com.laudo24h.Connection.ServiceCallerListener;
import zalvarix.com.laudo24h.Dialogs.CustomLoadingDialog;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.LogHandler;
import zalvarix.com.laudo24h.Utils.UtilsDialog;
import zalvarix.com.laudo24h.Utils.UtilsString;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.ConnectionRestClient;
import com.loopj.android.http.RequestParams;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Default Controller to deal with web service connections using listeners.
 * 
 */
public abstract class DefaultController implements ServiceCallerListener {

	/**
	 * Action and response passed to onServiceFailure when the user cancels the popup.
	 * dismissLoadingPopup has cleared runningWSCalls just before, so this call always takes the
	 * else branch there and the listener is not told.
	 */
	public final static String USER_CANCELLATION = "USER_CANCELLATION";

	/**
	 * True from the moment the popup opens until it is dismissed; the timeout thread loops while
	 * it holds.
	 */
	private boolean isLoading;
	private Date loadingStart;

	protected ShowServiceResultListener listener;
	protected Activity context;

	private ServiceCaller caller;
	private boolean showLoadingPopup = true;
	private boolean dismissAfterComplete = true;
	private boolean cancelable = true;

	/**
	 * Cache type per action key, removed when the response arrives. Only an uncached GET stores an
	 * entry, so PUT, POST and login callbacks look up null.
	 */
	private HashMap<String, CacheType> wsCallCacheType = new HashMap<String, DefaultController.CacheType>();

	/**
	 * 60 * 1000 ms, set in the constructor.
	 */
	private final int LOADING_TIMEOUT;
	private int CACHE_EXPIRATION = 60000;

	private boolean DEBUG = false;
	private Thread manageLoading;
	private String loadingMessage = null;
	/**
	 * Keys of requests whose responses will still be handled; a response for a key not in here is
	 * ignored.
	 */
	private HashSet<String> runningWSCalls;

	public DefaultController(Activity context, ShowServiceResultListener listener) {
		this.context = context;
		this.listener = listener;
		LOADING_TIMEOUT = 60 * 1000;
		runningWSCalls = new HashSet<String>();
	}

	public static enum CacheType {
		CACHE_DISABLED,
		CACHE_VALID,
		CACHE_FOUNDED_BUT_UPDATING,
		CACHE_ACTUALIZATION;
	}

	private final void log(final String text) {
		if (DEBUG) {
			LogHandler.d(ConnectionRestClient.TAG, this.getClass().getSimpleName() + " - " + text);
		}

	}

	/**
	 * Set a custom message on loading popup
	 * @param stringId
     */
	public final void setLoadingMessage(int stringId) {
		loadingMessage = UtilsString.getStringClean(stringId);
	}

	private final void showLoadingDialog() {
		// Concurrent requests share one popup and one timeout thread; later calls skip this block
		// while loading.
		if (!isShowingLoadingPopup() && !isLoading && showLoadingPopup) {
			CustomLoadingDialog popup = CustomLoadingDialog.getInstance(context, loadingMessage);

			popup.setCancelable(cancelable);

			popup.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Dismissal runs first and clears every running key, so the cancellation is
					// not forwarded to the listener.
					dismissLoadingPopup("OnCancelListener");
					onServiceFailure(USER_CANCELLATION, USER_CANCELLATION, null);
				}
			});

			popup.show();
			log("OPENING Loading Popup");
			// Starting the loading status also stamps loadingStart and launches the timeout
			// thread.
			setLoadingStatus(true);
		}
	}

	private final boolean isShowingLoadingPopup() {
		boolean result = false;
		CustomLoadingDialog popup = CustomLoadingDialog.getInstance(context, loadingMessage);

		if (popup != null && popup.isShowing()) {
			result = true;
		}
		return result;
	}

	private final void dismissLoadingPopup(String action) {
		CustomLoadingDialog popup = CustomLoadingDialog.getInstance(context, loadingMessage);

		popup.dismiss();
		log("CLOSING Loading Popup by: " + action);

		// Clears every pending key, not only the finished one, so responses of all other requests
		// in flight are dropped from here on.
		runningWSCalls.clear();
		setLoadingStatus(false);
	}

	protected final void dismissAfterComplete(boolean value) {
		this.dismissAfterComplete = value;
	}

	private final void setLoadingStatus(boolean status) {
		this.isLoading = status;

		if (this.isLoading) {
			loadingStart = new Date();
			startManageTimeoutThread();
		}
		else {
			loadingStart = null;
			manageLoading = null;
		}
	}

	/**
	 * Replaces any earlier watcher so only the newest one is kept in manageLoading.
	 */
	private final void startManageTimeoutThread() {
		if (manageLoading != null) {
			manageLoading.destroy();
		}

		manageLoading = new Thread(new ManageTimeoutThread());
		manageLoading.start();

	}

	/**
	 * ManageTimeout Thread
	 */
	private final class ManageTimeoutThread implements Runnable {

		@Override
		public void run() {

			// Checks every LOADING_TIMEOUT/2 = 30 s, so with a 60 s limit a stalled request is
			// caught at the first check past 60 s, about 60 to 90 s after the popup opened.
			while(isLoading) {
				try {
					Thread.sleep(LOADING_TIMEOUT/2);
				} catch (InterruptedException e) {
					LogHandler.e("DefaultController.ManageTimeoutThread", "Exception Thread.sleep", e);
				}

				// One read of loadingStart, which the UI thread may clear meanwhile.
				Date start = loadingStart;
				if (start != null) {
					Date currentDate = new Date();
					long diffTime = (currentDate.getTime() - start.getTime());

					if (diffTime > LOADING_TIMEOUT) {
						// The connections are killed from this background thread; the dialog work
						// is posted to the UI thread.
						ConnectionRestClient.getInstance().kill(context);
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								UtilsDialog.showAlertDialog(context, R.string.application_label_warning, R.string.application_message_connection_problem);
								dismissLoadingPopup("ManageTimeoutThread");
							}
						});

						// Ends the loop right away, without waiting for the posted dismissal to
						// reset the flag.
						isLoading = false;
					}
				}
			}
		}
	}

	protected final boolean isRunningWSCalls() {
		return runningWSCalls.size() > 0;
	}

	/**
	 * Same as the full overload with useCache false.
	 */
	protected final void doRequest(String url, RequestParams params, String body, ConnectionRestClient.MethodType method) {
		doRequest(url, params, body, method, false);
	}

	protected final void doRequest(String url, RequestParams params, String body, ConnectionRestClient.MethodType method, boolean useCache) {
		showLoadingDialog();
		// For url "/users" with params "id=5" the key is "/users?id=5"; two identical requests
		// share one key and one set entry.
		String action = getAction(url, params);
		caller = new ServiceCaller(context, this);

		if (method == ConnectionRestClient.MethodType.GET) {
			if (useCache) {
				LogHandler.d("(WS)(CACHE)", "CACHE ENABLED");
			}
			else {
				LogHandler.d("(WS)(CACHE)", "CACHE_DISABLED");
				// Stored before sending so onServiceSuccess can read the cache type for this key.
				wsCallCacheType.put(action, CacheType.CACHE_DISABLED);
				caller.doGet(url, params, action);
			}
		}
		else if (method == ConnectionRestClient.MethodType.PUT) {
			caller.doPut(url, params, body, action);
		}
		else {
			caller.doPost(url, params, body, action);
		}

		runningWSCalls.add(action);
		log("runningWSCalls.add("+action+")");
		log("runningWSCalls.size() == "+runningWSCalls.size());
	}

	/**
	 * Builds the key that identifies a request: the url plus its params.
     */
	private String getAction(String url, RequestParams params) {
		String stringRequest = url;
		if ( params != null ) {
			stringRequest += "?" + params.toString();
		}

		return stringRequest;
	}

	/**
	 * Login request
     */
	protected final void doLogin(String url, RequestParams authorizationHeader, RequestParams params, ConnectionRestClient.MethodType method) {
		// Unlike doRequest, no cache type is stored, so the success and failure callbacks receive
		// null.
		showLoadingDialog();
		String action = getAction(url, params);
		ServiceCaller caller = new ServiceCaller(context, this);
		caller.login(url, authorizationHeader, params, action);
		runningWSCalls.add(action);
	}

	//========================== SERVICE CALLER
	@Override
	public final void onServiceSuccess(String action, String resultJson) {
		// Read and removed before the running-key check, so even an ignored response drops its
		// entry.
		CacheType cache = wsCallCacheType.get(action);
		wsCallCacheType.remove(action);
		serviceSuccessHandler(action, resultJson, cache);
	}

	public final void serviceSuccessHandler(String action, String resultJson, CacheType cache) {
		log("(serviceSuccessHandler)");
		log("Received response from ( " + action + " )");
		log("Received response: " + resultJson);
		log("Received response CacheType: " + cache);
		if (runningWSCalls.contains(action)) {
			log("The received message will be handled.");
			DefaultResponse response = new Gson().fromJson(resultJson, DefaultResponse.class);
			String title = null;

			if (response != null && response.getTitle() != null) {
				title = response.getTitle();
			}

			if (CacheType.CACHE_ACTUALIZATION != cache) {

				if (CacheType.CACHE_DISABLED == cache) {

				}
			}

			// Closes the popup without clearing runningWSCalls, so responses for the other
			// recorded keys are still handled.
			if (cache == CacheType.CACHE_FOUNDED_BUT_UPDATING) {
				CustomLoadingDialog.getInstance(context, loadingMessage).dismiss();
				setLoadingStatus(false);
			}
			else if (showLoadingPopup && dismissAfterComplete) {
				dismissLoadingPopup(action);
			}
			else {
				// With the popup kept open, only this request's key is removed and other requests
				// stay recorded.
				runningWSCalls.remove(action);
				log("onServiceSuccess -> (dismissAfterComplete == false)");
				log("runningWSCalls.remove(" + action + ")");
				log("runningWSCalls.size() == " + runningWSCalls.size());
			}


			// An exception from the subclass shows the unavailable-service alert, except for a
			// CACHE_ACTUALIZATION response, where it is silently swallowed.
			try {
				log("Passing message to the caller: handleServiceSuccess");
				handleServiceSuccess(action, resultJson, cache);
			}
			catch (Exception e) {
				if (cache != CacheType.CACHE_ACTUALIZATION) {
					LogHandler.e(ConnectionRestClient.TAG, "[Default Controller] - Exception on handleServiceSuccess", e);

					UtilsDialog.showUnavailableServiceAlert(context);
					dismissLoadingPopup("EXCEPTION on " + action);
				}
			}
		}
		else {
			log("This request was CANCELLED, and won't be handled.");
		}
	}

	@Override
	public final void onServiceFailure(String action, String response, Throwable e) {
		if (runningWSCalls.contains(action)) {
			// Dismissing first clears every running key, so other pending requests are ignored
			// once one fails.
			dismissLoadingPopup("onServiceFailure: " + action);

			LogHandler.e(ConnectionRestClient.TAG, "[onServiceFailure] " + action + " [DESCRIPTION] " + response, e);

			final CacheType cache = wsCallCacheType.get(action);
			wsCallCacheType.remove(action);

			// Gson returns null for a null or empty response, which the status check below guards
			// against. A body that is not JSON, such as a proxy's HTML error page, counts as empty.
			DefaultResponse errorResponse = null;
			try {
				errorResponse = new Gson().fromJson(response, DefaultResponse.class);
			} catch (JsonSyntaxException notJson) {
				response = "";
			}

			// A 401 or 403 outside the login screen restarts the app at LoginActivity with the
			// code, the failed key and the response, clearing the task stack; the listener is not
			// called.
			if (!(listener instanceof LoginActivity) && errorResponse != null && (errorResponse.getStatusCode() == 401 || errorResponse.getStatusCode() == 403)) {

				Intent intent = new Intent(context, LoginActivity.class);
				intent.putExtra(LoginActivity.ERROR_ARG, errorResponse.getStatusCode());
				intent.putExtra(LoginActivity.WS_CALL, action);
				intent.putExtra(LoginActivity.WS_RESPONSE, new Gson().toJson(errorResponse));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				context.startActivity(intent);
				context.finish();
			}
			else {
				// The listener returns true when it handled the failure itself; otherwise the
				// generic alert appears only for an empty response, which includes non-JSON bodies
				// blanked above.
				if( !listener.onServiceFailure(action, response, cache) ) {

					if (TextUtils.isEmpty(response)) {
						UtilsDialog.showUnavailableServiceAlert(context);
					}
				}
			}
		}
		else {
			if (USER_CANCELLATION.equals(action)) {
			}
		}
	}

	protected final DefaultResponse createDefaultResponseError(String errorMessage) {
		DefaultResponse defaultResponse = new DefaultResponse();
		// Marks the response with ResponseCodes.ERROR so it looks like a failed service result.
		defaultResponse.setStatusCode(ResponseCodes.ERROR.getCode());
		defaultResponse.setMessage(errorMessage);
		return defaultResponse;
	}

	/**
	 * The url of a request key, without its params.
	 */
	protected final String getUrl(String action) {
		// "/users?id=5" gives "/users"; a key with no '?' comes back whole.
		int query = action.indexOf('?');
		return query < 0 ? action : action.substring(0, query);
	}

	/**
	 * Parses a success body into the class the listener casts to, sets its action and hands it on.
	 */
	protected final void deliverResult(String action, String resultJson, Class<? extends DefaultResponse> type) {
		// Gson builds an instance of the given subclass, so the listener can cast the result to
		// it.
		DefaultResponse response = new Gson().fromJson(resultJson, type);
		response.setAction(action);
		listener.onResultService(response);
	}

	/**
	 * Abstract method used to handle web service results
     */
	protected abstract void handleServiceSuccess(String action, String resultJson, CacheType cacheType);

	protected final boolean isCancelable() {
		return this.cancelable;
	}

	protected final void setCancelable(boolean value) {
		this.cancelable = value;
	}

	protected final boolean isShowLoadingPopup() {
		return showLoadingPopup;
	}

	protected final void setShowLoadingPopup(boolean showLoadingPopup) {
		this.showLoadingPopup = showLoadingPopup;
	}

	/**
	 * Receives parsed results and failures; returning true from onServiceFailure suppresses the
	 * default unavailable-service alert.
	 */
	public static interface ShowServiceResultListener {

		void onResultService(DefaultResponse response);

		boolean onServiceFailure(String action, String response, CacheType cache);
	}

}
