/*
 * Holds a second singleton wrapper with its own android-async-http client, tuned with the same
 * pool, timeout and retry settings as ConnectionRestClient. It sets no authorization headers and
 * adds no language parameter. Requests are logged and dispatched with the caller's handler, and
 * POST, upload and login copy the parameters into the URL. login puts a header on the shared
 * client that stays for later requests. kill cancels and releases the client so that getInstance
 * builds a new one.
 */
package com.loopj.android.http;

import android.content.Context;
import android.text.TextUtils;

import zalvarix.com.laudo24h.Utils.LogHandler;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.entity.StringEntity;

/*
 * Realiza a conexão com o serviço utilizando a biblioteca Android-async-http
 */

public class ConnectionRestClientAmbev {

    public static final int DEFAULT_TIMEOUT = 30 * 1000;

    private static final int DEFAULT_MAX_CONCURRENT_REQUEST = 10;
    private static final int DEFAULT_MAX_CONNECTIONS = 10;
    private static final int DEFAULT_MAX_RETRIES = 5;
    /**
     * 15000 ms, half of DEFAULT_TIMEOUT, used as the retry timeout alongside five retries.
     */
    private static final int DEFAULT_SOCKET_TIMEOUT = DEFAULT_TIMEOUT/2;

    private static AsyncHttpClient client;
    private static ConnectionRestClientAmbev myInstance;

    public static String TAG = "WS_LOG";

    public enum MethodType{
        GET,POST
    }

    /**
     * No token is refreshed here, so requests carry only the constructor's headers and any added
     * by login.
     */
    public static ConnectionRestClientAmbev getInstance() {
        if (myInstance == null) {
            myInstance = new ConnectionRestClientAmbev();
        }
        return myInstance;
    }

    private ConnectionRestClientAmbev() {
        // Its own client object and thread pool, separate from the one in ConnectionRestClient.
        client = new AsyncHttpClient(false, 80, 443);
        client.setThreadPool((ThreadPoolExecutor) Executors.newFixedThreadPool(DEFAULT_MAX_CONCURRENT_REQUEST));
        client.setMaxConnections(DEFAULT_MAX_CONNECTIONS);
        client.setTimeout(DEFAULT_TIMEOUT);
        client.setMaxRetriesAndTimeout(DEFAULT_MAX_RETRIES,DEFAULT_SOCKET_TIMEOUT);
        client.addHeader("Accept-Encoding","gzip,deflate");
        client.setUserAgent("android");
    }

    /**
     * params are passed as given and may be null; nothing is added to them.
     */
    public void get(Context context,String url, RequestParams params, TextHttpResponseHandler res ) {
        client.get(context,url, params, res);
        logRequest("[GET]", url, params, null);
    }

    public void post(Context context, String url, RequestParams params,String entity ,TextHttpResponseHandler res) {
        logRequest("[POST]", url, params, entity);
        // A null params leaves the URL unchanged; otherwise the parameters follow a '?'.
        String safeUrl = addParamsToUrl(url, params);
        String contentType = "application/json; charset=utf-8";
        // Without a body, the params go both into the query string and into the request body.
        if(TextUtils.isEmpty(entity)){
            client.post(context, safeUrl, null, params, contentType, res);
        }else {

            StringEntity sEntity = null;
            try {
                sEntity = new StringEntity(entity, "UTF-8");
            } catch (UnsupportedEncodingException uEx) {
            }
            client.post(context, safeUrl, sEntity, contentType, res);
        }
    }

    public void upload(Context context, String url, RequestParams params, TextHttpResponseHandler res) {
        String safeUrl = addParamsToUrl(url, params);

        // The params are sent both in the URL and as the request body.
        client.post(context, safeUrl, params, res);

    }

    public static String addParamsToUrl(String url, RequestParams params){

        if (params != null) {
            params.setContentEncoding("UTF-8");
            return url.concat("?").concat(params.getParamString());
        } else {
            return url;
        }
    }

    public void login(Context context,String url, RequestParams header, RequestParams params, TextHttpResponseHandler res) {
        String safeUrl = addParamsToUrl(url,params);
        logRequest("[USER_LOGIN]", safeUrl,null,"");
        // header's toString must hold a key=value pair; the split gives the name and the value,
        // and the header then stays on the shared client for every later request.
        String authorizationVal[] = header.toString().split("=");
        client.addHeader(authorizationVal[0],authorizationVal[1]);
        client.post(context, safeUrl, null,res);
    }

    private String logRequest(String method,String url,RequestParams params, String entity){
        String request = "";
        if(params != null){
            request = "?" + params.toString();
        }
        String logDetail = method + " " + url + request + (TextUtils.isEmpty(entity)?"":" -> "+ entity);
        LogHandler.i(TAG,"(WS)"+ logDetail);

        return logDetail;

    }

    /**
     * Clears the statics after stopping the pool so that the next getInstance builds a new client;
     * instances held elsewhere are left with a null client.
     */
    public void kill(Context context) {
        client.cancelRequests(context,true);
        client.getThreadPool().shutdown();
        client = null;
        myInstance = null;
    }

}
