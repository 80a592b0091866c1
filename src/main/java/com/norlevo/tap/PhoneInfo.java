/*
 * The device facts that the native game asks for, read once when the game starts.
 */
package com.norlevo.tap;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import sdk.Common.Log;

/**
 * The facts live in static fields, so every reader shares one copy; each holds an empty string
 * until InitPhoneInfo has run.
 */
public class PhoneInfo {
	public static final String TAG = "PhoneInfo";

	public static String mModel         = "";
	public static String mSystemVersion = "";
	public static String mAndroidId     = "";
	public static String mOperatorName  = "";

	/**
	 * Fills all four fields from the build constants and the given context, then logs them;
	 * calling it again overwrites the values.
	 */
	public static void InitPhoneInfo(Context context) {
		mModel         = Build.MODEL;
		mSystemVersion = Build.VERSION.RELEASE;
		mAndroidId     = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		mOperatorName  = tm.getNetworkOperatorName();
		Log.d(TAG, "model:" + mModel + " version:" + mSystemVersion + " androidId:" + mAndroidId + " operator:" + mOperatorName);
	}
}
