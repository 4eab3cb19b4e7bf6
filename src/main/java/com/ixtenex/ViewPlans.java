/*
 * Loads whatever URL the launching intent carries in its "link" extra into the plans WebView,
 * once, when the screen is created.
 */
package com.ixtenex;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the operator's plan page that Prepaid passes in the "link" extra. */
public class ViewPlans extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewplans);
        WebView plansView = (WebView) findViewById(R.id.plans_web);
        // Setting a plain WebViewClient keeps link taps inside this WebView instead of handing
        // them to another app.
        plansView.setWebViewClient(new WebViewClient());
        plansView.loadUrl(getIntent().getStringExtra("link"));
    }
}
