/*
 * Fetches the FAQ with a GET to the FAQ url and parses every successful answer as a FAQResponse,
 * since this controller makes no other call.
 */
package zalvarix.com.laudo24h.Connection.Controller;

import android.app.Activity;

import zalvarix.com.laudo24h.Connection.Response.FAQResponse;
import zalvarix.com.laudo24h.Connection.WebServicesUrl;

import com.loopj.android.http.ConnectionRestClient;

/**
 * Loads the questions of the FAQ.
 */
public class FAQController extends DefaultController {

    public FAQController(Activity context, ShowServiceResultListener listener) {
        super(context, listener);
    }

    public void getFAQList() {
        doRequest(WebServicesUrl.FAQ, null, null, ConnectionRestClient.MethodType.GET);
    }

    @Override
    protected void handleServiceSuccess(String action, String resultJson, CacheType cacheType) {
        // The type is fixed, not chosen from the action, so any new call added here would be
        // parsed as a FAQ list too.
        deliverResult(action, resultJson, FAQResponse.class);
    }
}
