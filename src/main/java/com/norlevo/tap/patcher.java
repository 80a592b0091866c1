/*
 * Runs the startup update flow: once the phone-state and external-storage permissions are granted,
 * it either starts the game activity directly when mIgnorePatch is set, or builds the prompt
 * dialog and hands the configured paths to native startPatch. The native side then calls the
 * static methods updateRequest, updateProgress and unpackApk, which reach this activity through
 * mPatcher, so they rely on onCreate having set it. A one-second timer polls native getProgress
 * while m_bEnableSchedule is set and posts the result to mUiRefreshHandler, which makes the later
 * progress-bar and text changes. Update prompts go through mHandler to a shared dialog whose
 * buttons send updateCommand to native code or kill the process.
 */
package com.norlevo.tap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fightcent.permissionrequest.PermissionRequest;
import com.fightcent.permissionrequest.PermissionRequestListener;
import com.yq.candy.R;

import java.io.File;
import java.util.Collection;
import java.util.Timer;
import java.util.TimerTask;

import sdk.Common.SystemUtilitys;
import sdk.Common.utilitys;
import sdk.appNative;

public class patcher extends Activity {
	public static final String TAG = "patcher";

	private static final int Refresh_None        = 0;
	private static final int Refresh_Immediately = 1;

	private static final int UPDATE_COMMAND_NORMAL = 1;
	private static final int UPDATE_COMMAND_REPEAT = 2;

	/**
	 * Bit flags combined into the tag passed to updateRequest and unpackApk; the value 32 marks a
	 * failed update and switches the dialog's OK button to the retry command.
	 */
	private static final int UPDATE_TAG_NONE    = 0;
	private static final int UPDATE_TAG_APK     = 1;
	private static final int UPDATE_TAG_LIB     = 2;
	private static final int UPDATE_TAG_RES     = 4;
	private static final int UPDATE_TAG_FULLAPK = 8;
	private static final int UPDATE_TAG_Exception = 32;

	// 提供两个消息，用来控制UI的变化
	private static final int UNPACK_START      = 2;
	private static final int UNPACK_COMPLETE   = 3;

	private static final int RestartPatch = 4;

	/**
	 * Last tag from updateRequest or unpackApk; read by the dialog's OK button to pick retry or
	 * normal.
	 */
	private static int m_iPatchTag = UPDATE_TAG_NONE;

	private static patcher mPatcher    = null;
	private static ProgressBar myProgressBar = null;
	private static TextView  mTextViewInfo = null;
	private static AlertDialog mDialog     = null;
	/**
	 * When true, granted permissions lead straight to startGame and the native patch is not
	 * started.
	 */
	private static boolean   mIgnorePatch  = false;

	private static int     m_iPercent     = 0;
	private static String  m_sPercentInfo = null;
	private        SPercnetData  m_sPercentData = new SPercnetData();

	/**
	 * Counts denial rounds so a second plain denial exits instead of asking again.
	 */
	private int   mQueryPermissionTime  = 0;
	/**
	 * Gate for the polling timer: set by updateProgress and the OK button, cleared by startGame,
	 * unpackApk and a RestartPatch message.
	 */
	private boolean m_bEnableSchedule    = false;

    private Timer mTimer;

    /**
     * Maps the three listener outcomes to tags 0 (all granted), 1 (some denied) and 2 (denied with
     * never ask again) for executeNextStep.
     */
    protected void queryAllPermissions() {
        new PermissionRequest(this).request(this.allPermissions, new PermissionRequestListener() {
            @Override
            public void onAllowAllPermissions() {
                patcher.this.executeNextStep(0);
            }

            @Override
            public void onDenySomePermissions(Collection<String> denyPermissions) {
                patcher.this.executeNextStep(1);
            }

            @Override
            public void onDenyAndNeverAskAgainSomePermissions(Collection<String> denyAndNeverAskAgainPermissions) {
                patcher.this.executeNextStep(2);
            }
        });
    }

    /**
     * A first plain denial raises the counter to 1, which is below 2, so permissions are asked
     * again; a second makes it 2 and the activity finishes. Tag 2 finishes at once, and any other
     * tag is ignored.
     */
    protected void executeNextStep(int iTag) {
        if (iTag == 0) {
            if (mIgnorePatch) {
                startGame();
            } else {
                // The dialog has to exist before startPatch, because updateRequest posts to
                // mHandler, which shows mDialog.
                initAlertdialog();
                startPatch(appConfig.mInternalPath, appConfig.mLocalFilesPath, appConfig.mSdkDataPath, appConfig.mApkName);
            }
        } else if (iTag == 1) {
            this.mQueryPermissionTime++;
            if (this.mQueryPermissionTime < 2) {
                queryAllPermissions();
            } else {
                executeExit();
            }
        } else if (iTag == 2) {
            executeExit();
        }
    }

    protected void executeExit() {
        finish();
    }

	// 权限的申请
    final String[] allPermissions = new String[]{"android.permission.READ_PHONE_STATE","android.permission.WRITE_EXTERNAL_STORAGE"};
	// Used to load the 'zip' and 'patcher' library on application startup.
	static {
		// Loaded when the class initializes, before onCreate calls any native method.
		System.loadLibrary("zip");
		System.loadLibrary("patcher");
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.patcher);
		// Set before any native call, since every static callback dereferences mPatcher.
		mPatcher = this;

		appNative.initiaize(this);

		// UI初始化
		mTextViewInfo = findViewById(R.id.textinfo);
		mTextViewInfo.setText("检查更新...");
		myProgressBar = findViewById(R.id.progressBar_update);
		myProgressBar.setVisibility(ProgressBar.INVISIBLE);

		// Runs before the permission request, so the native side is set up before startPatch can
		// be reached.
		setJNIEnv();
		// 检查权限相关
		queryAllPermissions();

        // 刷新进度条线程
		mTimer = new Timer();
		// Scheduled whatever the permission outcome; each tick does nothing until
		// m_bEnableSchedule is set.
		setTimerTask();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops the polling thread so it no longer posts to the destroyed activity's handler.
		mTimer.cancel();
	}

	private void setTimerTask() {
		// Runs on the timer's own thread, so UI changes are sent as messages instead of made here;
		// the first run is after 1000 ms and then every 1000 ms.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (m_bEnableSchedule) {
					String strPercent = getProgress();

					// getProgress must return "percent-info": "42-Downloading" yields Percent 42
					// and DataInfo "Downloading"; any text after a second dash is dropped.
					String[] sArray = strPercent.split("-");
					Message msg = mPatcher.mUiRefreshHandler.obtainMessage();
					msg.what = Refresh_Immediately;
					// 刷新进度条
					Bundle b = new Bundle();
					b.putInt("Percent", Integer.parseInt(sArray[0]));
					b.putString("DataInfo", sArray[1]);
					msg.setData(b);
					// 提交message内容
					msg.sendToTarget();
				}
			}
		}, 1000, 1000);
	}

	private void initAlertdialog() {
		mDialog = new AlertDialog.Builder(this)
				.create();
		mDialog.setCanceledOnTouchOutside(false);
		// A tag with bit 32 set, for example 33 & 32 = 32, sends the retry command 2; any other
		// tag sends 1. Either way, polling resumes.
		mDialog.setButton(appConfig.mOkBtn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if ((m_iPatchTag & UPDATE_TAG_Exception) == UPDATE_TAG_Exception) {
					updateCommand(UPDATE_COMMAND_REPEAT);
				}
				else
				{
					updateCommand(UPDATE_COMMAND_NORMAL);
				}
				m_bEnableSchedule = true;
			}
		});
		mDialog.setButton2(appConfig.mCancelBtn, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 关闭当前游戏进程
				Process.killProcess(Process.myPid());
			}
		});
	}
	
	/**
	 * 处理ui刷新的handle
	 */
	private Handler mUiRefreshHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The first progress message makes the bar visible; RestartPatch hides and zeroes it
			// and stops polling until the OK button turns it back on.
			switch (msg.what) {
			case Refresh_Immediately:{
				if (!myProgressBar.isShown()) {
					myProgressBar.setVisibility(ProgressBar.VISIBLE);
				}
				Bundle b = msg.getData();
				int iPercent      = b.getInt("Percent");
				String sDataInfo = b.getString("DataInfo");
				myProgressBar.setProgress(iPercent);
				mTextViewInfo.setText(sDataInfo);
			}
			break;
			case UNPACK_START:{
				myProgressBar.setVisibility(ProgressBar.INVISIBLE);
				mTextViewInfo.setText("解压中...");
			}
			break;
			case UNPACK_COMPLETE:{
				mTextViewInfo.setText("安装游戏...");
			}
			break;
			case RestartPatch:{
				myProgressBar.setVisibility(ProgressBar.INVISIBLE);
				myProgressBar.setProgress(0);
				mTextViewInfo.setText("检查更新...");
				// 重新启动一遍
				m_bEnableSchedule = false;
			}
			break;
			default:
				break;
			}
		}
	};

	/**
	 * 处理更新消息的handler
	 */
	private static Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The callback reads only msg.obj, which must be a two-element {title, message} array;
			// the what field is not used.
			String[] info = (String[]) msg.obj;
			mDialog.setTitle(info[0]);
			mDialog.setMessage(info[1]);
			mDialog.show();
			return true;
		}
	});

	/**
	 * 提供给c++ 调用的接口，更新进度条
	 */
	public static void updateProgress(int InPercent, String strDataInfo) {
		m_iPercent     = InPercent;
		m_sPercentInfo = strDataInfo;
		// Only stores the values and enables polling; the bar is updated on the next timer tick
		// from getProgress.
		mPatcher.m_bEnableSchedule = true;
	}

	/**
	 *  提供给C++的调用接口，去更新包的信息，并弹出更新提示;
	 * @param Tag            表示用来更新什么内容，比如是Apk 还是 res
	 * @param InPackageSize  需要下载的包的大小
	 * @param InLibSize      需要更新的库的大小
	 * @param InResourceSize  需要更新的资源的大小
	 */
	public static void updateRequest(int Tag, int InPackageSize, int InLibSize, int InResourceSize) {
 		m_iPatchTag = Tag;
		// Because + binds tighter than &, the masks are 1+8=9 here and 2+4=6 below, so each result
		// is nonzero when either of its two bits is set.
		int resultAPK = Tag & UPDATE_TAG_APK + UPDATE_TAG_FULLAPK;
        int resultOther = Tag & UPDATE_TAG_LIB + UPDATE_TAG_RES;

		String    szInfo         = "";
		// The failure bit is checked first and wins, so a tag of 33 gives the retry prompt even
		// with the APK bit set; it also resets the progress UI.
		if ((Tag & UPDATE_TAG_Exception) == UPDATE_TAG_Exception) {
			Message msg = mPatcher.mUiRefreshHandler.obtainMessage();
			msg.what    = RestartPatch;
			msg.sendToTarget();
			szInfo = "网络异常，是否重试更新？";
		} else 	if (resultAPK > UPDATE_TAG_NONE) {
			// Integer division truncates: 5,000,000 bytes gives 4 MB, while 500,000 gives 0 MB and
			// falls back to 488 KB.
			int index = InPackageSize / 1048576;
			if (index == 0) {
				index = InPackageSize / 1024;
				szInfo = "本次需要下载的包大小为: " + index + " KB";
			}
			else {
				szInfo = "本次需要下载的包大小为: " + index + " MB";
			}
			Log.d(TAG, "updateRequest:" + szInfo);
		}
		else if (resultOther > UPDATE_TAG_NONE) {
			// The sizes are added as ints and then converted: 1,572,864 gives "1.5 MB", while
			// 524,288 gives 0.5 MB and is shown as "512.0 KB".
			float sum = InLibSize + InResourceSize;
			// 用来表示本次需要更新的资源文件的大小
			float unCompleteSize = sum / 1048576.0f;

			if (unCompleteSize < 1.0f) {
				unCompleteSize = sum / 1024;
				String strSize = String.format("%.1f", unCompleteSize);
				szInfo = "本次需要更新资源文件，更新总大小为: " + strSize + " KB";
			}
			else {
				String strSize = String.format("%.1f", unCompleteSize);
				szInfo = "本次需要更新资源文件，更新总大小为: " + strSize + " MB";
			}

			Log.d(TAG, "updateRequest:" + szInfo);
		}
		else {
			// No size bit and no failure bit means no dialog is shown.
			Log.d(TAG, "本次不需要更新");
			return;
		}

		String[] szInfoArray = new String[]{ "更新信息", szInfo};
		Message mes = new Message();
		mes.what = UPDATE_TAG_APK;
		mes.obj = szInfoArray;
		mHandler.sendMessage(mes);
	}

	/**
	 * Returns true when the folder already exists or mkdirs creates it, and false only when
	 * creation fails.
	 */
	public static boolean createPath(String strPath) {
		boolean success = true;
		File desFolder = new File(strPath);
		if (!desFolder.exists()) {
			//如果文件夹不存在，则创建新的文件夹
			success = desFolder.mkdirs();
		}
		
		return success;
	}

	// 开始游戏
	public static void startGame() {
		mPatcher.m_bEnableSchedule = false;
		// NEW_TASK is needed because the intent is started from the application context; after a
		// 200 ms pause the game activity starts and this one finishes, and if the sleep is
		// interrupted neither happens.
		final Intent intent = new Intent(mPatcher, harry.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					Thread.sleep(200);
					mPatcher.getApplicationContext().startActivity(intent);
					mPatcher.finish();
				}
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 调用此接口换取包的内容，然后更新加压
	 */
	public static void unpackApk(int iTag) {
		// Polling stops here so the timer cannot overwrite the unpack and install texts.
		m_iPatchTag = iTag;
		mPatcher.m_bEnableSchedule = false;
		Thread downLoadThread = new Thread(new Runnable() {
			@Override
			public void run() {
				String sApkPath = appConfig.mPatchFullAPKFile + "/" + appConfig.mApkName;
				// Only the full-APK bit is tested, so resultAPK is either 0 or 8 and exactly one
				// of the two branches below runs.
				int resultAPK = m_iPatchTag & (UPDATE_TAG_FULLAPK);
				sdk.Common.Log.d(TAG,"[FullApkPath]:"+sApkPath+"[resultAPK Tag:]"+resultAPK);

				// Without a full APK, the installed package is unzipped, its assets are moved into
				// the local files folder, and the patched APK is installed from mPatchAPKFile.
				if(resultAPK == UPDATE_TAG_NONE){
					//当为部分APK时，将解压判定。
					mPatcher.mUiRefreshHandler.sendEmptyMessage(UNPACK_START);
					String apkPath = mPatcher.getApplicationContext().getPackageCodePath();
					// 将整个APK解压到的指定的目录
					SystemUtilitys.unZip(apkPath,appConfig.mLocalUnZipFilesPath);
					// 将解压出来的assets文件移动到本地文件目录下面
					String sFromPath = appConfig.mLocalUnZipFilesPath + "assets/";
					String sToPath   = appConfig.mLocalFilesPath + "/assets/";
					SystemUtilitys.fileMove(sFromPath, sToPath);
					sApkPath = appConfig.mPatchAPKFile + "/" + appConfig.mApkName;
					sdk.Common.Log.d(TAG, "[HARRY]: find jni apk:" + sApkPath);
				}
				mPatcher.mUiRefreshHandler.sendEmptyMessage(UNPACK_COMPLETE);
				if(resultAPK == UPDATE_TAG_FULLAPK){
					// For a full APK, the local files folder is cleared first, and the APK under
					// mPatchFullAPKFile is installed.
					deletePatchPath();
				}
				installAPK(sApkPath);
			}
		});
		downLoadThread.start();
	}

	/**
	 * 去删除更新文件夹
	 */
	public static void deletePatchPath() {
		// 删除更新的包以方便安装
		utilitys.deleteFile(appConfig.mLocalFilesPath,0);
		Log.d(TAG, "deletePatchPath for installing Full_apk success");
	}

	/**
	 * 安装特定路径的APK
	 * @param sApkPath
	 */
	public static void installAPK(String sApkPath) {
		// A missing file only logs and returns, so no installer starts and the activity stays on
		// its current text.
		File apkfile = new File(sApkPath);
		if (!apkfile.exists()) {
			sdk.Common.Log.d(TAG, "[HARRY]: install apk:" + sApkPath + " {Failed}");
			return;
		}
		// 修改某个路径的权限，
		SystemUtilitys.modifyPathPermission(sApkPath);

		sdk.Common.Log.d(TAG, "[HARRY]: start to install apk:" + sApkPath);
		Intent intentInstall = new Intent(Intent.ACTION_VIEW);
		intentInstall.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
		intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appNative.mAppActivity.startActivity(intentInstall);

		// 完成游戏apk的安装命令
		sdk.Common.Log.d(TAG, "[HARRY]: finish install apk:");
	}

	/**
	 * Returns the path of this app's own APK through the activity saved in mPatcher.
	 */
	public static String getPackageAssertsPath() { // package resource path
		return mPatcher.getPackageResourcePath();
	}

	public native void    setJNIEnv();

	/** 用来开始补丁流程 */
	public native int startPatch(String internalPath,String localFilesPath,String sdkDataPath ,String apkName);

	/** 用来提供包的路径 */
	public native void    initPackageResourcePath(String packagePath);

	/** 只是用来测试jni调用的接口 */
	public native void    sayHello(String message);

	/** 用来告诉c++，是正常更新还是重试更新 */
	public native void    updateCommand(int iTag);

    public native SPercnetData getStructArray(SPercnetData data);
	/**
	 * Returns the "percent-info" string that the timer splits on its first dash.
	 */
	public native String getProgress();
}
