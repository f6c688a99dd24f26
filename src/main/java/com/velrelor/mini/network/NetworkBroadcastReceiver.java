/*
 * Watches connectivity broadcasts through one static receiver and tells the rest of the app when a
 * network comes up. register stores the context that isNetworkAvailable later queries, then
 * creates the receiver and registers it. unregister removes the receiver and clears the static
 * reference. On a connectivity change, onReceive asks isNetworkAvailable and either rebroadcasts
 * BROADCAST_NETWORK_AVAILABLE on the given context or shows a short error toast. register must run
 * before isNetworkAvailable can return anything but false.
 */
package com.velrelor.mini.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.velrelor.mini.util.Log;
import com.service.promotion.R;

public class NetworkBroadcastReceiver extends BroadcastReceiver
{

	/**
	 * 当网络变为连接状态，该方法会发送本事件
	 */
	public static final String BROADCAST_NETWORK_AVAILABLE = "broadcast_network_no_available";

	/**
	 * Receiver shared by register and unregister; null until register runs and again after
	 * unregister.
	 */
	private static NetworkBroadcastReceiver watcher;

	private static String TAG = NetworkBroadcastReceiver.class.getSimpleName();
	/**
	 * Saved by register and read by isNetworkAvailable to reach the connectivity service;
	 * unregister leaves it set.
	 */
	private static Context mContext = null;
	private static boolean isNetworkAvailable;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();

		if (action.equalsIgnoreCase("android.intent.action.SERVICE_STATE") && action.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE"))
		{
			isNetworkAvailable = isNetworkAvailable();

			if (!isNetworkAvailable)
			{
				showNetWorkErroToast(context);
			}

		}
		else if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION))
		{

			// When any network is connected, the app is told through
			// BROADCAST_NETWORK_AVAILABLE. Otherwise a short error toast is shown.
			if (isNetworkAvailable())
			{
				// 如果网络变为联通状态，发送广播
				Intent it = new Intent(BROADCAST_NETWORK_AVAILABLE);

				context.sendBroadcast(it);
			}
			else
			{
				showNetWorkErroToast(context);
			}
		}
	}

	private static void showNetWorkErroToast(Context context)
	{
		Toast.makeText(context, context.getString(R.string.error_network_close), Toast.LENGTH_SHORT).show();
	}

	public static void register(Context context)
	{
		mContext = context;
		// Locks the caller's context, the same monitor unregister takes, so creating and removing
		// the receiver through one context do not interleave.
		synchronized (context)
		{
			watcher = new NetworkBroadcastReceiver();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.AIRPLANE_MODE_CHANGED");
		intentFilter.addAction("android.intent.action.SERVICE_STATE");
		// This string is the value of ConnectivityManager.CONNECTIVITY_ACTION, which is the action
		// onReceive's second branch matches.
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		context.registerReceiver(watcher, intentFilter);
	}

	public static void unregister(Context context)
	{
		synchronized (context)
		{
			if (watcher != null)
			{
				context.unregisterReceiver(watcher);
				// Cleared so a repeated unregister is a no-op instead of unregistering the same
				// receiver twice, which the platform rejects with an exception.
				watcher = null;
			}
		}
	}

	/**
	 * Check current network availability
	 * 
	 * @return true if any network is connected
	 */
	public static boolean isNetworkAvailable()
	{
		if (mContext != null)
		{
			ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity == null)
			{
				Log.w(TAG, "couldn't get connectivity manager");
			}
			else
			{
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null)
				{
					// Returns true at the first network in the CONNECTED state; for example, wifi
					// DISCONNECTED and mobile CONNECTED gives true, while networks that are only
					// connecting do not count.
					for (int i = 0; i < info.length; i++)
					{
						if (info[i].getState() == NetworkInfo.State.CONNECTED)
						{
							return true;
						}
					}
				}
			}
		}
		else
		{
			Log.e(TAG, "mContext should not be NULL...ERROR, please register context in application.onCreate() at first!");
		}

		// Reached with no saved context, no connectivity service, a null list or no connected
		// entry.
		return false;
	}

}
