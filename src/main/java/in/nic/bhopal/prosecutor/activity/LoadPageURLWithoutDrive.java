package in.nic.bhopal.prosecutor.activity;

import android.os.Bundle;
import android.webkit.WebView;

import in.nic.bhopal.prosecutor.R;

/**
 * Shows the web page named by the url extra; links it follows go through MyWebViewClient.
 */
public class LoadPageURLWithoutDrive extends BaseActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_page);
        // The toolbar shows the app name and version, not the page's title.
        initToolbar(setVersion());
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links the page follows are handled by MyWebViewClient, within this screen.
        webView.setWebViewClient(new MyWebViewClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
