/*
 * Keeps the running activity for the Java side of the game, loads the config when it is set, and
 * asks the system to start the game again after exitGame when a restart was marked.
 */
package sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.norlevo.tap.appConfig;

import sdk.Common.Log;

public class appNative {
	public static final String TAG = "appNative";

	public static Activity mAppActivity = null;

	private static boolean mRestartGame = false;

	public static void initiaize(Activity activity) {
		mAppActivity = activity;
		appConfig.loadConfig();
	}

	// 标记游戏需要重新启动
	public static void initRestartGameTag() {
		mRestartGame = true;
	}

	// 进程被杀掉之后，由系统重新启动游戏的入口
	public static void sendRestartBroadcast() {
		if (!mRestartGame) {
			return;
		}
		Context context = mAppActivity.getApplicationContext();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 500, restartIntent);
		Log.d(TAG, "restart scheduled");
	}
}
