package com.tallemex.instacar.activities;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.ClientParamsManager;

/**
 * Shows one page of the client's reservation site (client params' reservation_system_url).
 */
public abstract class WebPageActivity extends AppCompatActivity {

    @StringRes
    protected abstract int getTitleId();

    protected abstract String getPage();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        setSupportActionBar((Toolbar) findViewById(R.id.layout_custom_toolbar_toolbar));
        getSupportActionBar().setTitle(getTitleId());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        WebView webView = (WebView) findViewById(R.id.activity_web_page_webview);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ClientParamsManager.getInstance().getClientParams().getReservationSystemUrl() + getPage());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
