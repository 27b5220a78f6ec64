/*
 * Shows a page in a WebView, taking the address and the action-bar title from the starting
 * Intent's url and title extras; the up arrow finishes the activity.
 */
package com.mirinix.dailyearnrewards;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        WebView myWebView = findViewById(R.id.webView);
        myWebView.loadUrl(getIntent().getStringExtra("url"));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
