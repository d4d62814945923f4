/*
 * Sends requests through the shared ConnectionRestClient instance and acts as their response
 * handler. doGet, doPost, doPut and login each start a request and store an action tag. When the
 * reply arrives, the TextHttpResponseHandler callbacks pass that tag and the body to the
 * ServiceCallerListener, so one listener can tell replies to different requests apart. The tag is
 * a single field that each new call overwrites, so it matches a reply only while one request per
 * instance is outstanding.
 */
package zalvarix.com.laudo24h.Connection;

import android.content.Context;

import zalvarix.com.laudo24h.Utils.LogHandler;

import com.loopj.android.http.ConnectionRestClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Helper class to make calls through {@link ConnectionRestClient} and forward
 * the results to a {@link ServiceCallerListener}
 */
public class ServiceCaller extends TextHttpResponseHandler
{
	private Context context;
	private String action;
	private ServiceCallerListener delegate;
	
	public ServiceCaller(Context c, ServiceCallerListener delegate)
	{
		this.delegate = delegate;
		this.context = c;
	}
	
	public void doGet(String url, RequestParams params, String action)
	{
		ConnectionRestClient.getInstance().get(context, url, params, this);
		this.action = action;
	}
	
	public void doPost(String url, RequestParams params, String body, String action)
	{
		ConnectionRestClient.getInstance().post(context, url, params, body, this);
		this.action = action;
	}
	
	public void doPut(String url, RequestParams params, String json, String action)
	{
		ConnectionRestClient.getInstance().put(context, url, params, json, this);
		this.action = action;
	}

	public void doUpload(String url, RequestParams data)
	{
		ConnectionRestClient.getInstance().upload(context, url, data, this);
	}

	public void login(String url, RequestParams header, RequestParams params, String action)
	{
		ConnectionRestClient.getInstance().login(context, url, header, params, this);
		this.action = action;
	}
	
	/**
	 * Ignores the argument and always passes UTF-8, so response text is decoded as UTF-8 whatever
	 * charset a caller requests.
	 */
	@Override
	public void setCharset(String charset)
	{
		super.setCharset("UTF-8");
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, String response)
	{
		// The full body is logged before the listener receives it.
		print(response);
		if (this.delegate != null)
		{
			this.delegate.onServiceSuccess(action, response);
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
	{
		// An empty string replaces null, so listeners always get a non-null responseString.
		responseString = responseString != null ? responseString : "";
		if (this.delegate != null)
		{
			this.delegate.onServiceFailure(action, responseString, throwable);
		}
	}
 
	/**
	 * Splits text longer than 4000 characters into numbered chunks of at most 4000 each. For
	 * example, 9000 characters gives chunkCount 2 and chunks covering 0 to 3999, 4000 to 7999, and
	 * 8000 to the end.
	 */
	private void print(String largeLog)
	{
		String tag = "WS_LOG";
		if (largeLog.length() > 4000)
		{
			LogHandler.i(tag, "sb.length = " + largeLog.length());
			int chunkCount = largeLog.length() / 4000;     // integer division
			for (int i = 0; i <= chunkCount; i++)
			{
				int max = 4000 * (i + 1);
				if (max >= largeLog.length())
				{
					LogHandler.i(tag, "chunk " + i + " of " + chunkCount + ":" + largeLog.substring(4000 * i));
				}
				else
				{
					LogHandler.i(tag, "chunk " + i + " of " + chunkCount + ":" + largeLog.substring(4000 * i, max));
				}
			}
		}
		else
		{
			LogHandler.i(tag, largeLog);
		}
	}
}
