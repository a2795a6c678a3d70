/*
 * Shows a web page in a WebView, taking its address from the intent's "URL" extra and closing at
 * once when that extra is missing or empty.
 */
package fm.svobodnoe;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewActivity extends AppCompatActivity
{
    private static final String URL_STRING = "URL";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        String url = getIntent().getStringExtra(URL_STRING);
        if (url == null || url.isEmpty())
        {
            finish();
            return;
        }

        WebView webView = findViewById(R.id.webView);

        // JavaScript is enabled for whatever page the intent supplies.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(url);
    }
}
