/*
 * Shows the page given in the EXTRA_URL extra in its WebView. WebPageClient is attached before any
 * load, and the back control gets a BackClickListener.
 */
package just.caller.OneS10Camera.splashexit.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import just.caller.OneS10Camera.R;

/**
 * Shows the page whose URL the intent carries in EXTRA_URL; the back control closes the screen.
 */
public class WebActivity extends AppCompatActivity {
    public static final String EXTRA_URL = "url";

    WebView webView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web);
        findViewById(R.id.web_back_button).setOnClickListener(new BackClickListener(this));
        this.webView = findViewById(R.id.web_view);
        // Set before loadUrl, so this client handles the very first page and every navigation
        // after it.
        this.webView.setWebViewClient(new WebPageClient(this));
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without the extra, the WebView stays blank instead of failing.
        if (url != null) {
            this.webView.loadUrl(url);
        }
    }
}
