package zalvarix.com.laudo24h.Activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import zalvarix.com.laudo24h.R;

/**
 * Shows the page whose address comes under sURL, such as an exam's report.
 */
public class WebViewActivity extends DefaultActivity {

    public static String sURL = "URL";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view);
        super.onCreate(savedInstanceState);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(sURL));
    }
}
