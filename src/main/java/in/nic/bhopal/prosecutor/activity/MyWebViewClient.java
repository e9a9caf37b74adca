package in.nic.bhopal.prosecutor.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links to one host inside the WebView and hands every other link to an external app.
 */
public class MyWebViewClient extends WebViewClient {

    Context ctx;

    public MyWebViewClient(Context context) {
        ctx = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only an exact host match stays in the WebView. Other subdomains, the bare domain or a
        // URL without a host go out.
        if ("www.example.com".equals(Uri.parse(url).getHost())) {
            // This is my web site, so do not override; let my WebView load
            // the page
            return false;
        }
        // Otherwise, the link is not for a page on my site, so launch
        // another Activity that handles URLs; a link that no app handles is ignored
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
        // Returning true stops the WebView from loading the URL, even when no app could open it.
        return true;
    }

}
