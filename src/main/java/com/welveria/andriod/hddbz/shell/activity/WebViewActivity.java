/*
 * Shows one web page whose URL comes from the intent extra "webUrl", with a back button that
 * closes the screen.
 */
package com.welveria.andriod.hddbz.shell.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welveria.andriod.hddbz.shell.R;

/** 网页 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the views with ids back and web_view that are looked up below.
        setContentView(R.layout.hddbz_activity_web);
        // Back only finishes the activity; it does not step back through the page history.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.web_view);
        // Links stay inside this screen instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("webUrl"));
    }
}
