/*
 * The game's settings: the dialog labels and apk name from the resources, and the folders that the
 * update engine and the game use, all under the app's external files folder (its files folder
 * where there is none).
 */
package com.norlevo.tap;

import android.app.Activity;

import com.yq.candy.R;

import java.io.File;

import sdk.appNative;

public class appConfig {
	public static String mOkBtn     = null;
	public static String mCancelBtn = null;
	public static String mInPutMsg  = null;
	public static String mApkName   = null;

	public static String mInternalPath        = null;
	public static String mSdkDataPath         = null;
	// 更新下来的资源和库所在的目录
	public static String mLocalFilesPath      = null;
	// 解压apk的目录，以'/'结尾
	public static String mLocalUnZipFilesPath = null;
	public static String mPatchAPKFile        = null;
	public static String mPatchFullAPKFile    = null;
	public static String mLocalLibFile        = null;

	// 0: 加载apk中的库; 1: 加载更新下来的库
	public static int mLoadLibraryStatus = 0;

	public static void loadConfig() {
		Activity activity = appNative.mAppActivity;
		mOkBtn     = activity.getString(R.string.okBtn);
		mCancelBtn = activity.getString(R.string.cancelBtn);
		mInPutMsg  = activity.getString(R.string.inputMsg);
		mApkName   = activity.getString(R.string.apk_name);

		File root = activity.getExternalFilesDir(null);
		if (root == null) {
			root = activity.getFilesDir();
		}
		String sRoot = root.getAbsolutePath();
		mInternalPath        = activity.getFilesDir().getAbsolutePath();
		mSdkDataPath         = sRoot + "/sdkData";
		mLocalFilesPath      = sRoot + "/localFiles";
		mLocalUnZipFilesPath = sRoot + "/unZipFiles/";
		mPatchAPKFile        = sRoot + "/patchApk";
		mPatchFullAPKFile    = sRoot + "/patchFullApk";
		mLocalLibFile        = mLocalFilesPath + "/lib/libcocos2dcpp.so";
	}

	public static void selectLoadLibrary() {
		if (mLocalLibFile != null && new File(mLocalLibFile).exists()) {
			mLoadLibraryStatus = 1;
		} else {
			mLoadLibraryStatus = 0;
		}
	}
}
