/*
 * Finds the app's own launcher activity through the package manager and builds it in Robolectric,
 * then prints its view tree. It hands the permission prompt to answerPermissions, takes the intent
 * returned by waitForStartedActivity, and builds the activity that intent names the same way. It
 * ends by dumping what ShadowLog captured, so the order of those steps is the order of the printed
 * output.
 */
package com.norlevo.tap;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app in Robolectric, the Android host here (run with mvn -q test -Dtest=StartApp): the
 * launcher activity from the manifest, its permission prompt answered as a user who allows all,
 * then the activity that it hands over to. Prints each screen and what the app logged.
 */
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        // setPackage limits resolution to this app; if its manifest has no launcher activity,
        // resolveActivity returns null and the next line throws.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        // Naming the class makes the intent explicit, so the built activity receives the same
        // intent a launcher tap would give it.
        launch.setClassName(app, launcher.activityInfo.name);
        System.out.println("== launcher: " + launcher.activityInfo.name);
        // asSubclass throws if the resolved class is not an Activity; setup() runs the lifecycle
        // through resume, so the content view exists before show reads it.
        Activity first = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        show(first);

        System.out.println("== permission prompt -> allow all: " + answerPermissions(first, true));
        Intent next = waitForStartedActivity();
        System.out.println("== started: " + next.getComponent().getClassName() + ", launcher finishing: " + waitFor(first::isFinishing));
        // The activity is built with the captured intent, so any extras the launcher put on it
        // reach this activity.
        Activity game = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        show(game);

        System.out.println("== log");
        // ShadowLog gathers Log calls from the whole test, so entries from both activities print
        // in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }

    private static void show(Activity activity) {
        System.out.println("== screen of " + activity.getClass().getName());
        // Starting at android.R.id.content skips the window decor and prints only the views the
        // activity set.
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    /**
     * Walks the tree depth-first, adding two spaces per level; content prints at 2 spaces, a
     * layout inside it at 4, and a TextView inside that layout at 6.
     */
    private static void print(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Any visibility other than VISIBLE, meaning INVISIBLE or GONE, is marked hidden.
        String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
        System.out.println(indent + view.getClass().getSimpleName() + text + shown);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
