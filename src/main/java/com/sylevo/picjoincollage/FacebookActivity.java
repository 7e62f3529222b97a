/*
 * Shows a web page inside a full-screen WebView with JavaScript turned on and pops a long toast
 * when it opens. The action bar's up arrow is handed to ShareIntentHelper.navigateUp. The inner
 * WebViewClient keeps navigation inside the view.
 */
package com.sylevo.picjoincollage;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.common.util.share.ShareIntentHelper;

import androidx.appcompat.app.AppCompatActivity;

public class FacebookActivity extends AppCompatActivity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because window features can't be requested once content
        // is set; requesting one later throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new FacebookWebViewClient());

        webView.loadUrl("https://www.facebook.com/examplestudio");

        Toast.makeText(getApplicationContext(), "Like our facebook page", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item triggers this call, but the method still goes on to return the
                // superclass result afterwards.
                ShareIntentHelper.navigateUp(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Keeps every link inside this WebView
    public class FacebookWebViewClient extends WebViewClient {
        /**
         * Returning false makes the WebView load the tapped URL itself; returning true would
         * cancel that load.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }

}
