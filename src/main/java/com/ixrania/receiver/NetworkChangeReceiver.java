package com.ixrania.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrania.utils.CommonClass;

/**
 * Registered by App for connectivity broadcasts; tells the screen that set itself as listener
 * whether the network is up.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private static ConnectivityReceiverListener connectivityReceiverListener;

    public static boolean isNetworkAvailable(Context context) {
        return CommonClass.isNetworkAvailable(context);
    }

    public void setConnectivityListener(ConnectivityReceiverListener listener) {
        connectivityReceiverListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isNetworkAvailable(context));
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
