package com.norlevo.tap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** What the tests share: the host's part (the user's answers, waiting for the app's threads). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    final Application app = RuntimeEnvironment.getApplication();

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(msg));
    }

    /** Waits up to three seconds for what the app's own threads do. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 30 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }

    /** Answers the system's permission prompt as a user would; false when no prompt is open. */
    static boolean answerPermissions(Activity activity, boolean allow) {
        idle();
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        if (prompt == null) {
            return false;
        }
        String[] names = prompt.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
        return true;
    }

    /** The next activity that the app started, waiting up to three seconds for it. */
    Intent waitForStartedActivity() throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 30 && (next == null || next.getComponent() == null); i++) {
            Thread.sleep(100);
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    /** patcher after the user allowed its permissions and it handed over to the game. */
    ActivityController<patcher> startPatcher() throws InterruptedException {
        shadowOf(app).grantPermissions(PERMISSIONS);
        ActivityController<patcher> controller = Robolectric.buildActivity(patcher.class).setup();
        waitForStartedActivity();
        idle();
        return controller;
    }

    static harry startHarry() {
        return Robolectric.buildActivity(harry.class).setup().get();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    static AlertDialog shownDialog() {
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
