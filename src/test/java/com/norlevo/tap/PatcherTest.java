/*
 * Drives patcher and the static entry points that the update engine calls on it: updateRequest,
 * updateProgress, unpackApk and createPath. Patcher asks for permissions, checks for updates,
 * installs patch apks and hands over to harry. Permission prompts are answered through AppTest's
 * helpers, and dialogs and the process kill are read from Robolectric's shadows. Work done on
 * patcher's own threads is awaited with waitFor or a polling loop. The controller is kept in a
 * field so that each test's activity is destroyed afterwards.
 */
package com.norlevo.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yq.candy.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

public class PatcherTest extends AppTest {
    /**
     * Bytes in one mebibyte, 1024 × 1024, used to build the sizes that the prompts show in MB or
     * KB.
     */
    private static final int MB = 1048576;
    private ActivityController<patcher> controller;

    @After
    public void stopTimer() {
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void allowedPermissionsCheckForUpdatesThenStartTheGame() throws Exception {
        controller = Robolectric.buildActivity(patcher.class).setup();
        // Allowing logs the patch start with the local files path, then harry is started. Patcher
        // finishes off the main thread, hence waitFor.
        assertTrue(answerPermissions(controller.get(), true));
        assertTrue(logged("patcher", "startPatch localFilesPath=" + appConfig.mLocalFilesPath));
        assertEquals(harry.class.getName(), waitForStartedActivity().getComponent().getClassName());
        assertTrue(waitFor(controller.get()::isFinishing));
    }

    @Test
    public void deniedPermissionsAreAskedOnceMoreThenPatcherFinishes() {
        controller = Robolectric.buildActivity(patcher.class).setup();
        // When a rationale applies to every permission, the first denial asks again, and the
        // second denial finishes patcher with no patch started.
        for (String permission : PERMISSIONS) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        assertTrue(answerPermissions(controller.get(), false));
        assertFalse(controller.get().isFinishing());
        assertTrue(answerPermissions(controller.get(), false));
        assertTrue(controller.get().isFinishing());
        assertFalse(logged("patcher", "startPatch apkName=candy.apk"));
    }

    @Test
    public void neverAskAgainFinishesAtOnce() {
        controller = Robolectric.buildActivity(patcher.class).setup();
        // With no rationale flag, a denial counts as final, so patcher finishes at once and no
        // second prompt opens.
        assertTrue(answerPermissions(controller.get(), false));
        assertTrue(controller.get().isFinishing());
        assertFalse(answerPermissions(controller.get(), false));
    }

    @Test
    public void updatePromptShowsTheSizeAndOkStartsTheUpdate() throws Exception {
        controller = startPatcher();
        // Tag 1 with a package size shows the download prompt in MB, and OK passes command 1 to
        // the engine.
        patcher.updateRequest(1, 5 * MB, 0, 0);
        AlertDialog dialog = shownDialog();
        assertEquals("更新信息", shadowOf(dialog).getTitle());
        assertEquals("本次需要下载的包大小为: 5 MB", shadowOf(dialog).getMessage());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(logged("patcher", "updateCommand 1"));
    }

    @Test
    public void updateSizeTexts() throws Exception {
        controller = startPatcher();
        // MB - 1 bytes is 1023.999 KB, shown as 1023, so whole sizes are truncated. Tag 8 also
        // uses the package size. Tags 2 and 4 add libSize and resSize: 1048576 + 524288 shows 1.5
        // MB, and 1024 + 512 shows 1.5 KB.
        assertEquals("本次需要下载的包大小为: 1023 KB", updateMessage(1, MB - 1, 0, 0));
        assertEquals("本次需要下载的包大小为: 2 MB", updateMessage(8, 2 * MB, 0, 0));
        assertEquals("本次需要更新资源文件，更新总大小为: 1.5 MB", updateMessage(2, 0, MB, MB / 2));
        assertEquals("本次需要更新资源文件，更新总大小为: 1.5 KB", updateMessage(4, 0, 1024, 512));
    }

    private static String updateMessage(int tag, int packageSize, int libSize, int resSize) {
        patcher.updateRequest(tag, packageSize, libSize, resSize);
        return shadowOf(shownDialog()).getMessage().toString();
    }

    @Test
    public void networkExceptionResetsTheScreenAndRetries() throws Exception {
        controller = startPatcher();
        // The progress update sets text that tag 32 must reset. Tag 32 shows the retry prompt and
        // hides the bar, and OK sends command 2.
        patcher.updateProgress(30, "下载中");
        patcher.updateRequest(32, 0, 0, 0);
        AlertDialog dialog = shownDialog();
        assertEquals("网络异常，是否重试更新？", shadowOf(dialog).getMessage());
        assertEquals("检查更新...", ((TextView) controller.get().findViewById(R.id.textinfo)).getText().toString());
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.progressBar_update).getVisibility());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(logged("patcher", "updateCommand 2"));
    }

    @Test
    public void noUpdateShowsNothingAndCancelEndsTheProcess() throws Exception {
        controller = startPatcher();
        // Tag 0 shows no dialog. Cancel on a resource prompt kills the process.
        patcher.updateRequest(0, 0, 0, 0);
        assertNull(shownDialog());
        patcher.updateRequest(2, 0, 1024, 0);
        click(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void downloadProgressIsShownEverySecond() throws Exception {
        controller = startPatcher();
        // The views take the progress on a periodic refresh, so the loop polls for up to three
        // seconds and idles the looper each round.
        patcher.updateProgress(42, "下载中 42%");
        ProgressBar bar = controller.get().findViewById(R.id.progressBar_update);
        for (int i = 0; i < 30 && bar.getProgress() != 42; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(42, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("下载中 42%", ((TextView) controller.get().findViewById(R.id.textinfo)).getText().toString());
    }

    @Test
    public void partialUpdateUnpacksAssetsAndInstallsThePatchApk() throws Exception {
        controller = startPatcher();
        // the installed apk (under Robolectric the packaged resources) has no assets of its own
        newFile(appConfig.mLocalUnZipFilesPath + "assets/res/level.txt");
        File apk = newFile(appConfig.mPatchAPKFile + "/" + appConfig.mApkName);
        patcher.unpackApk(1);
        // unpackApk works on its own thread; the finish line marks the end of that work.
        assertTrue(waitFor(() -> logged("patcher", "[HARRY]: finish install apk:")));
        assertTrue(new File(appConfig.mLocalUnZipFilesPath + "AndroidManifest.xml").exists());
        assertTrue(new File(appConfig.mLocalFilesPath + "/assets/res/level.txt").exists());
        assertInstallerStarted(apk);
    }

    @Test
    public void fullUpdateEmptiesLocalFilesAndInstallsTheFullApk() throws Exception {
        controller = startPatcher();
        // Tag 8 removes everything in localFiles but keeps the folder, then installs the full apk.
        File old = newFile(appConfig.mLocalFilesPath + "/assets/old.txt");
        File apk = newFile(appConfig.mPatchFullAPKFile + "/" + appConfig.mApkName);
        patcher.unpackApk(8);
        assertTrue(waitFor(() -> logged("patcher", "[HARRY]: finish install apk:")));
        assertFalse(old.exists());
        assertEquals(0, new File(appConfig.mLocalFilesPath).list().length);
        assertInstallerStarted(apk);
    }

    @Test
    public void missingApkStartsNoInstaller() throws Exception {
        controller = startPatcher();
        // With no file at the full apk path, the failure line is logged and no activity starts.
        patcher.unpackApk(8);
        String apk = appConfig.mPatchFullAPKFile + "/" + appConfig.mApkName;
        assertTrue(waitFor(() -> logged("patcher", "[HARRY]: install apk:" + apk + " {Failed}")));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void createPathMakesMissingFolders() throws Exception {
        controller = startPatcher();
        String path = appConfig.mSdkDataPath + "/a/b";
        // createPath returns true both when it makes the folders and when they already exist.
        // getPackageAssertsPath is the package's apk path.
        assertTrue(patcher.createPath(path));
        assertTrue(new File(path).isDirectory());
        assertTrue(patcher.createPath(path));
        assertEquals(controller.get().getPackageResourcePath(), patcher.getPackageAssertsPath());
    }

    /**
     * Makes the parent folders first; an existing file is left as it is.
     */
    private static File newFile(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    private void assertInstallerStarted(File apk) {
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("file://" + apk, install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
