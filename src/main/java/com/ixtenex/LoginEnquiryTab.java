/*
 * Hosts two tabs, Login and Enquiry, each showing an embedded activity started from an intent. A
 * LocalActivityManager is created in onCreate and receives the host's pause and resume calls, so
 * the embedded activities follow the host's lifecycle.
 */
package com.ixtenex;

import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.ixtenex.crash.CrashHandler;

public class LoginEnquiryTab extends TabActivity implements TabHost.OnTabChangeListener {
    TabHost tabHost;
    LocalActivityManager localActivityManager;
    TabHost.TabSpec firstTabSpec, secondTabSpec;
    Intent intent;

    /** Called when the activity is first created. */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
         Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        // Created and given dispatchCreate before any tabs are added, so the embedded activities
        // have a manager to run under.
        localActivityManager = new LocalActivityManager(this, false);
        localActivityManager.dispatchCreate(savedInstanceState);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        firstTabSpec = tabHost.newTabSpec("tab1");
        secondTabSpec = tabHost.newTabSpec("tab2");
        // create tabspecs for each Intent
        intent = new Intent().setClass(this, LoginActivity.class);
        // The Login tab shows LoginActivity and is selected first through setCurrentTab(0).
        firstTabSpec.setIndicator(getResources().getString(R.string.btn_login));

        firstTabSpec.setContent(intent);
        // add tabspecs to TabHost
        tabHost.addTab(firstTabSpec);


        intent = new Intent().setClass(this, Enquiry.class);
        secondTabSpec.setIndicator(getResources().getString(R.string.enquiry));

        secondTabSpec.setContent(intent);
        // add tabspecs to TabHost
        tabHost.addTab(secondTabSpec);

        // start tabhost on the first tab shown
        tabHost.setCurrentTab(0);
    }

    @Override
	protected void onPause() {
        super.onPause();
        // Passes isFinishing so the embedded activities know whether the host is going away or
        // only pausing.
        localActivityManager.dispatchPause(isFinishing());
    }

    @Override
	protected void onResume() {
        super.onResume();
        localActivityManager.dispatchResume();
    }

    @Override
	public void onTabChanged(String tabId) {
        // Prints the tab tag, either "tab1" or "tab2".
        System.out.println(tabId);
    }

}
