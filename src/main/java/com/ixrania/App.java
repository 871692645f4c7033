package com.ixrania;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ixrania.preference.GlobalPreferManager;
import com.ixrania.receiver.NetworkChangeReceiver;

/**
 * Opens the preferences once for the whole app and listens for connectivity changes, which
 * NetworkChangeReceiver hands to the screen that set itself as listener.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GlobalPreferManager.initializePreferenceManager(this);
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
