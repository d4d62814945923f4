/*
 * Wraps one shared android-async-http client as a lazily created singleton for GET, POST, PUT,
 * multipart upload and login requests. getInstance builds the client once, with a fixed thread
 * pool, timeouts, retries and default headers. On every call it then re-reads the stored user
 * token into the Authorization header. Each request method except login adds langId=1 and a
 * Language header, and POST, PUT, upload and login also copy the parameters into the URL. Headers
 * live on the shared client, so a header set by one call goes with all later requests. kill tears
 * down the client and the instance so that the next getInstance starts fresh.
 */
package com.loopj.android.http;

import android.content.Context;
import android.text.TextUtils;

import zalvarix.com.laudo24h.Utils.LogHandler;
import zalvarix.com.laudo24h.Utils.MyApplication;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/*
 * Realiza a conexão com o serviço utilizando a biblioteca Android-async-http
 */

public class ConnectionRestClient {

    /**
     * Thirty seconds in milliseconds (30000), applied through setTimeout and halved for the socket
     * timeout below.
     */
    public static final int DEFAULT_TIMEOUT = 30 * 1000;

    private static final int DEFAULT_MAX_CONCURRENT_REQUEST = 10;
    private static final int DEFAULT_MAX_CONNECTIONS = 10;
    private static final int DEFAULT_MAX_RETRIES = 5;
    /**
     * Half of DEFAULT_TIMEOUT, i.e. 15000 ms, passed with DEFAULT_MAX_RETRIES to
     * setMaxRetriesAndTimeout.
     */
    private static final int DEFAULT_SOCKET_TIMEOUT = DEFAULT_TIMEOUT / 2;

    /**
     * Static and shared by every caller: the constructor assigns it and kill clears it, so it is
     * null between kill and the next getInstance.
     */
    private static AsyncHttpClient client;
    private static ConnectionRestClient myInstance;

    public static String TAG = "WS_LOG";

    public enum MethodType {
        GET, POST, PUT
    }

    /**
     * Creates the instance on first use, then on every call re-reads the user token into the
     * Authorization header, so a token changed after login is sent by later requests.
     */
    public static ConnectionRestClient getInstance() {
        if (myInstance == null) {
            myInstance = new ConnectionRestClient();
        }
        myInstance.updateAuthorizationToken();

        return myInstance;
    }

    private ConnectionRestClient() {
        // Standard HTTP and HTTPS ports.
        // Each request gets a child of the shared HttpContext: HttpClient keeps the request's
        // connection there, so requests running together would otherwise read each other's.
        client = new AsyncHttpClient(false, 80, 443) {
            @Override
            protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext,
                    HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
                    Context context) {
                return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), uriRequest,
                        contentType, responseHandler, context);
            }
        };
        // Up to ten requests run at once on this fixed pool; kill shuts it down.
        client.setThreadPool((ThreadPoolExecutor) Executors.newFixedThreadPool(DEFAULT_MAX_CONCURRENT_REQUEST));
        client.setMaxConnections(DEFAULT_MAX_CONNECTIONS);
        client.setTimeout(DEFAULT_TIMEOUT);
        client.setMaxRetriesAndTimeout(DEFAULT_MAX_RETRIES, DEFAULT_SOCKET_TIMEOUT);
        client.addHeader("Accept-Encoding", "gzip,deflate");
        client.addHeader("App-Authorization", "YOUR_APP_AUTHORIZATION_KEY");
        client.setUserAgent("android");
    }

    /**
     * Sets the header on the shared client, so it goes with every request sent afterwards from any
     * caller.
     */
    public void updateAuthorizationToken() {
        client.addHeader("Authorization", MyApplication.getUserToken());
    }

    public void get(Context context, String url, RequestParams params, TextHttpResponseHandler res) {
        params = addLanguageParam(params);
        client.get(context, url, params, res);
        // Logged after dispatch; the log shows params through toString.
        logRequest("[GET]", url, params, null);
    }

    /**
     * Creates params when null so every request carries langId=1, and sets the Language header on
     * the shared client, where it stays for all later requests, login included.
     */
    private RequestParams addLanguageParam(RequestParams params){
        if(params == null){
            params = new RequestParams();
        }
        params.add("langId", "1");
        client.addHeader("Language","pt-br");
        return params;
    }

    public void post(Context context, String url, RequestParams params, String entity, TextHttpResponseHandler res) {
        params = addLanguageParam(params);
        logRequest("[POST]", url, params, entity);
        String safeUrl = addParamsToUrl(url, params);
        String contentType = "application/json; charset=utf-8";
        // With no JSON body, the params are also passed as the request body besides being in the
        // URL; otherwise the entity string is sent as UTF-8 JSON.
        if (TextUtils.isEmpty(entity)) {
            client.post(context, safeUrl, null, params, contentType, res);
        } else {

            StringEntity sEntity = null;
            try {
                sEntity = new StringEntity(entity, "UTF-8");
            } catch (UnsupportedEncodingException uEx) {
            }
            client.post(context, safeUrl, sEntity, contentType, res);
        }
    }

    public void put(Context context, String url, RequestParams params, String entity, TextHttpResponseHandler res) {
        params = addLanguageParam(params);
        logRequest("[PUT]", url, params, entity);
        String safeUrl = addParamsToUrl(url, params);
        String contentType = "application/json; charset=utf-8";
        if (TextUtils.isEmpty(entity)) {
            // With no body, PUT passes neither headers nor an entity, so the parameters travel
            // only in the query string.
            client.put(context, safeUrl, null, null, contentType, res);
        } else {

            StringEntity sEntity = null;
            try {
                sEntity = new StringEntity(entity, "UTF-8");
            } catch (UnsupportedEncodingException uEx) {

            }
            client.put(context, safeUrl, sEntity, contentType, res);
        }
    }

    public void upload(Context context, String url,RequestParams params, TextHttpResponseHandler res) {
        params = addLanguageParam(params);
        String safeUrl = addParamsToUrl(url, params);

        // The params go both into the URL and, through this overload, into the request body.
        client.post(context, safeUrl, params, res);

    }

    public static String addParamsToUrl(String url, RequestParams params) {

        if (params != null) {
            params.setContentEncoding("UTF-8");
            return url.concat("?").concat(params.getParamString());
        } else {
            return url;
        }
    }

    /**
     * Adds no language parameter. header must be non-null and its toString must contain '=': a
     * single entry Authorization=abc gives the header name Authorization and the value abc, and
     * that header then stays on the shared client.
     */
    public void login(Context context, String url, RequestParams header, RequestParams params, TextHttpResponseHandler res) {
        String safeUrl = addParamsToUrl(url, params);
        // Logs the full URL with null params and an empty entity, so no second '?' or body arrow
        // is added.
        logRequest("[USER_LOGIN]", safeUrl, null, "");
        String authorizationVal[] = header.toString().split("=");
        client.addHeader(authorizationVal[0], authorizationVal[1]);
        client.post(context, safeUrl, null, res);
    }

    private String logRequest(String method, String url, RequestParams params, String entity) {
        String request = "";
        if (params != null) {
            request = "?" + params.toString();
        }
        String logDetail = method + " " + url + request + (TextUtils.isEmpty(entity) ? "" : " -> " + entity);
        LogHandler.i(TAG, "(WS)"+logDetail);

        return logDetail;

    }
    
    /**
     * Cancels the requests tied to context, interrupting running ones, stops the pool and drops
     * both statics. Any instance still held must not be used until getInstance builds a new
     * client.
     */
    public void kill(Context context) {
        client.cancelRequests(context,true);
        client.getThreadPool().shutdown();
        client = null;
        myInstance = null;
    }


}
