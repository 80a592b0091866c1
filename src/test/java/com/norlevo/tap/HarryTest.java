/*
 * Drives the game activity harry under Robolectric and checks what it does with the screen, its
 * dialogs, the native game and the platform backend. Each test starts harry and calls one of its
 * static entry points. It then runs the main looper with idle() and reads the outcome from
 * Robolectric's shadows: dialogs, toasts, alarms, started activities, killed processes and log
 * lines. Calls into the native game are seen as log lines under the cocos2dcpp tag. Tests that
 * change static fields of harry, Extend or AllyPlatformEntry put the old values back, because
 * those fields outlive a single test.
 */
package com.norlevo.tap;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Process;
import android.view.KeyEvent;

import com.qk.game.cocos2dx.QKCocos2dxActivity;
import com.quicksdk.Extend;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import sdk.ally.AllyInterface;
import sdk.ally.AllyPlatformEntry;

public class HarryTest extends AppTest {
    /**
     * A title and a message pair that is handed to the dialog entry points; the alert test reads
     * both back from the shown dialog.
     */
    private static final String[] TEXT = {"提示", "内容"};

    @Test
    public void startHoldsTheScreenInitsTheSdkAndBuildsTheDialogs() {
        // Starting harry takes the wake lock and initializes both SDK layers during setup, which
        // the log lines below show.
        startHarry();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(logged("QuickSdk", "init YOUR_PRODUCT_CODE"));
        assertTrue(logged("AllyCsdkInterface", "initialize sdk"));
        // PhoneInfo is filled while harry starts, so the model already equals the build constant.
        assertEquals(Build.MODEL, PhoneInfo.mModel);
        harry.sayHello(TEXT);
        AlertDialog dialog = shownDialog();
        assertEquals("确定", dialog.getButton(BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", dialog.getButton(BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void brokenPatchLibraryFallsBackToTheOneInTheApk() throws Exception {
        startHarry();
        // A junk file placed where appConfig looks for an updated library, so selectLoadLibrary
        // would choose the patched library and loading it must fail.
        File patch = new File(appConfig.mLocalLibFile);
        patch.getParentFile().mkdirs();
        Files.writeString(patch.toPath(), "not a library");
        // A copy of the built library in a temp file; findLibrary below returns this path for
        // every library that the fresh loader is asked for.
        Path packaged = Files.copy(Path.of("target/jni/libcocos2dcpp.so"), Files.createTempFile("cocos2dcpp", ".so"),
                StandardCopyOption.REPLACE_EXISTING);
        ClassLoader sandbox = harry.class.getClassLoader();
        ClassLoader fresh = new ClassLoader(sandbox) { // loads harry and its base once more, as a new process would
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Only names starting with harry's name, which include its inner classes, and its
                // base class are defined again. Every other class comes from the sandbox loader,
                // so appConfig and the paths that startHarry set stay shared.
                if (!name.startsWith(harry.class.getName()) && !name.equals(QKCocos2dxActivity.class.getName())) {
                    return super.loadClass(name, resolve);
                }
                // The class bytes are read from the sandbox loader's resources and defined in this
                // loader, which gives the redefined classes fresh static state.
                try (InputStream in = sandbox.getResourceAsStream(name.replace('.', '/') + ".class")) {
                    byte[] code = in.readAllBytes();
                    return defineClass(name, code, 0, code.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }

            @Override
            protected String findLibrary(String name) {
                return packaged.toString();
            }
        };
        // Passing true for initialize runs harry's static initializer again, which is where the
        // library is chosen; the log line shows that the apk's own library was used.
        Class.forName(harry.class.getName(), true, fresh);
        assertTrue(logged("harry", "[HARRY]: Load Libratry In APK![2]"));
    }

    @Test
    public void alertOkMarksTheRestartAndExitsTheGame() {
        startHarry();
        harry.sayHello(TEXT);
        AlertDialog dialog = shownDialog();
        assertEquals("提示", shadowOf(dialog).getTitle());
        assertEquals("内容", shadowOf(dialog).getMessage());
        click(dialog, BUTTON_POSITIVE);
        // An alarm was scheduled whose pending intent opens patcher, so the game comes back
        // through the launch activity.
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(patcher.class.getName(), restart.getComponent().getClassName());
        assertTrue(logged("cocos2dcpp", "exitApp"));
        // Robolectric records Process.killProcess instead of ending the test JVM, so the kill can
        // be asserted.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void alertCancelOnlyClosesIt() {
        startHarry();
        harry.sayHello(TEXT);
        AlertDialog dialog = shownDialog();
        // Cancel closes the dialog without telling the native game anything and without killing
        // the process.
        click(dialog, BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(logged("cocos2dcpp", "exitApp"));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void textInputFiltersEmojiAndHandsTheTextToTheGame() {
        harry.mEditText = null; // the field belongs to the one game activity of a process
        startHarry();
        // The third string becomes the edit box's starting text.
        harry.OpenAlterEditText(new String[]{"名字", "请输入名字", "旧名"});
        AlertDialog dialog = shownDialog();
        assertEquals("旧名", harry.mEditText.getText().toString());
        // Typing text that contains an emoji raises a toast, and only the filtered text reaches
        // the game when the dialog is confirmed.
        harry.mEditText.setText("小明😀");
        assertEquals("内容中含有表情被过滤", ShadowToast.getTextOfLatestToast());
        // OK sends status 1 together with the text.
        click(dialog, BUTTON_POSITIVE);
        assertTrue(logged("cocos2dcpp", "GetInput 1: 小明"));

        // An empty third string leaves the box empty with the default hint; cancel sends status 0
        // with a fixed message.
        harry.OpenAlterEditText(new String[]{"名字", "请输入名字", ""});
        click(shownDialog(), BUTTON_NEGATIVE);
        assertEquals("", harry.mEditText.getText().toString());
        assertEquals("请输入内容", harry.mEditText.getHint().toString());
        assertTrue(logged("cocos2dcpp", "GetInput 0: input cancelled"));
    }

    @Test
    public void libraryLoadDialogEndsTheGameEitherWay() {
        startHarry();
        for (int button : new int[]{BUTTON_POSITIVE, BUTTON_NEGATIVE}) {
            // The kill record is cleared on each pass, so each button is shown to kill the process
            // on its own.
            ShadowProcess.clearKilledProcesses();
            harry.OpenLoadedlibDialog(TEXT);
            click(shownDialog(), button);
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        }
    }

    @Test
    public void backKeyAndExitShowTheExitConfirmation() {
        harry game = startHarry();
        // Back opens the exit confirmation, and harry.exit opens another instance instead of
        // reusing the first.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog confirm = shownDialog();
        assertEquals("Are You Sure Exit?", shadowOf(confirm).getMessage());
        harry.exit();
        AlertDialog again = shownDialog();
        assertNotSame(confirm, again);
        // Neither handler message 2 nor a key other than back opens a new dialog, so the latest
        // dialog is still the second one.
        harry.handler.sendEmptyMessage(2);
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertSame(again, shownDialog());
    }

    @Test
    public void realNameAnswerReachesTheGame() {
        startHarry();
        // The default record yields 0 for realName false and 1 for true. A record holding only uid
        // and realName produces no game call at all.
        String record = Extend.realNameRecord;
        try {
            assertEquals("notifyRealName 0", queryRealName(record));
            assertEquals("notifyRealName 1", queryRealName(record.replace("\"realName\":false", "\"realName\":true")));
            assertEquals(null, queryRealName("{\"uid\":\"1\",\"realName\":true}"));
        } finally {
            // Extend's static record is restored so later tests see the default.
            Extend.realNameRecord = record;
        }
    }

    private static String queryRealName(String record) {
        // The log is cleared first, so the first cocos2dcpp line belongs to this query; idle runs
        // the posted answer, and null means nothing was sent.
        ShadowLog.clear();
        Extend.realNameRecord = record;
        harry.queryRealName(new String[]{"user", "platform"});
        idle();
        return ShadowLog.getLogsForTag("cocos2dcpp").stream().map(item -> item.msg).findFirst().orElse(null);
    }

    @Test
    public void joinQQGroupOpensTheGroupOrSaysWhyNot() {
        startHarry();
        assertTrue(harry.joinQQGroup("abc"));
        Intent group = shadowOf(app).getNextStartedActivity();
        // The key travels URL-encoded inside the url parameter, so k=abc appears at the end as
        // %26k%3Dabc.
        assertTrue(group.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        assertTrue(group.getDataString().endsWith("%26k%3Dabc"));
        // With activity checking on, startActivity fails when no activity resolves the intent, so
        // joinQQGroup returns false. openMixedDialog with 4 then shows the failure toast.
        shadowOf(app).checkActivities(true); // nothing here opens it
        assertFalse(harry.joinQQGroup("abc"));
        harry.openMixedDialog(null, 4);
        idle();
        assertEquals("未安装手机QQ或安装的版本不支持", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void platformCallsReachTheBackendAndPayRunsOnTheUiThread() throws Exception {
        startHarry();
        List<String> calls = new ArrayList<>();
        // The proxy records each method name and appends @ui when the call arrives on the main
        // looper's thread, which is the test thread here.
        AllyInterface backend = (AllyInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AllyInterface.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (Thread.currentThread() == app.getMainLooper().getThread() ? "@ui" : ""));
                    return null;
                });
        // pay is private, so it is reached by reflection.
        Method pay = AllyPlatformEntry.class.getDeclaredMethod("pay", String.class, int.class, int.class, int.class,
                int.class, int.class, int.class, long.class);
        pay.setAccessible(true);
        AllyInterface saved = AllyPlatformEntry.mAllyInterface;
        try {
            AllyPlatformEntry.mAllyInterface = backend;
            AllyPlatformEntry.onResume();
            AllyPlatformEntry.exit();
            // pay is called from another thread. After join it has not reached the backend yet,
            // and only idle delivers it on the UI thread.
            Thread engine = new Thread(() -> {
                try {
                    pay.invoke(null, "account", 6, 60, 1, 10, 2, 600, 7L);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            });
            engine.start();
            engine.join();
            // onResume and exit were called on the test thread, which is the UI thread, so they
            // arrive at once.
            assertEquals(List.of("onResume@ui", "exit@ui"), calls);
            idle();
            assertEquals(List.of("onResume@ui", "exit@ui", "pay@ui"), calls);

            // With the backend cleared, these calls record nothing and throw nothing.
            AllyPlatformEntry.mAllyInterface = null;
            AllyPlatformEntry.onPause();
            pay.invoke(null, "account", 6, 60, 1, 10, 2, 600, 7L);
            assertEquals(3, calls.size());
        } finally {
            AllyPlatformEntry.mAllyInterface = saved;
        }
    }

    @Test
    public void lifecycleReachesTheSdkAndDestroyEndsTheGame() {
        // Pausing releases the wake lock, and resuming after stop, restart and start takes it
        // again.
        ActivityController<harry> game = Robolectric.buildActivity(harry.class).setup().pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        game.stop().restart().start().resume();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Each lifecycle step is logged by the SDK layer. Destroy ends the game, kills the process
        // and leaves the lock released.
        game.newIntent(new Intent()).pause().stop().destroy();
        for (String event : new String[]{"onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent", "onDestroy"}) {
            assertTrue(event, logged("QuickSdk", event));
        }
        assertTrue(logged("cocos2dcpp", "exitApp"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
