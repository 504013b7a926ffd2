/*
 * Extends the package broadcast handling with a connectivity hook. The base receiver calls
 * onAction after its own package handling; a connectivity-change action then runs
 * onConnectivityChanged and refreshes the network state, and every action, matching or not, is
 * finally passed to onConnectivityAction for subclasses.
 */
package com.mellario.receiver;

import android.content.Context;
import android.content.Intent;

import com.mellario.callback.NetworkClient;

public class ConnectivityReciver extends PackageReciver {
	public static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	
	/*
	 * (non-Javadoc)
	 * @see com.mellario.receiver.PackageReciver#onAction(android.content.Context, java.lang.String, android.content.Intent)
	 */
	@SuppressWarnings("unused")
	@Override
	protected final void onAction(Context context, String action, Intent intent) {
		if(action.equals(CONNECTIVITY_ACTION)) {
		    onConnectivityChanged();
		    NetworkClient.refreshNetworkState(context);
		}
		onConnectivityAction(action, context, intent);
	}
	
	protected void onConnectivityAction(String action, Context context, Intent intent) {
		
	}
	
	protected void onConnectivityChanged() {
		
	}
}
