/*
 * Checks the plain rules beneath the activities: which characters count as emoji, where appConfig
 * puts its folders, when the updated library is chosen, and the unzip, move and delete helpers on
 * a temporary folder. The config tests give appNative a bare activity, so the paths come from
 * Robolectric's app folders.
 */
package com.norlevo.tap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

import sdk.Common.EmojiUtil;
import sdk.Common.SystemUtilitys;
import sdk.Common.utilitys;
import sdk.appNative;

public class RulesTest extends AppTest {
    @Test
    public void emojiAreOutsideTheBasicPlaneOrAmongTheSymbols() {
        assertFalse(EmojiUtil.containsEmoji("中文 abc \u25FF\u27C0"));
        assertTrue(EmojiUtil.containsEmoji("a\u2600"));
        assertTrue(EmojiUtil.containsEmoji("a\u27BF"));
        assertTrue(EmojiUtil.containsEmoji("a😀"));
        // Filtering keeps every other code point in order.
        assertEquals("你好!", EmojiUtil.filterEmoji("你😀好\u2600!"));
    }

    @Test
    public void configPathsKeepTheUpdateFoldersApart() {
        appNative.initiaize(Robolectric.buildActivity(Activity.class).get());
        assertEquals("确定", appConfig.mOkBtn);
        assertEquals(app.getFilesDir().getAbsolutePath(), appConfig.mInternalPath);
        assertTrue(appConfig.mLocalFilesPath.startsWith(app.getExternalFilesDir(null).getAbsolutePath()));
        // Only the unzip folder ends in a slash. The patch apk folders lie outside localFiles, so
        // emptying localFiles on a full update keeps the downloaded apk.
        assertFalse(appConfig.mLocalFilesPath.endsWith("/"));
        assertTrue(appConfig.mLocalUnZipFilesPath.endsWith("/"));
        assertFalse(appConfig.mPatchAPKFile.startsWith(appConfig.mLocalFilesPath + "/"));
        assertFalse(appConfig.mPatchFullAPKFile.startsWith(appConfig.mLocalFilesPath + "/"));
        assertEquals(appConfig.mLocalFilesPath + "/lib/libcocos2dcpp.so", appConfig.mLocalLibFile);
        assertEquals(appConfig.mLocalFilesPath, harry.GetLocalResPath());
    }

    @Test
    public void patchedLibraryIsChosenOnlyWhenItsFileExists() throws Exception {
        appNative.initiaize(Robolectric.buildActivity(Activity.class).get());
        appConfig.selectLoadLibrary();
        // With no file the status is 0. An empty file is enough for 1, because only existence is
        // checked.
        assertEquals(0, appConfig.mLoadLibraryStatus);
        File library = new File(appConfig.mLocalLibFile);
        library.getParentFile().mkdirs();
        library.createNewFile();
        appConfig.selectLoadLibrary();
        assertEquals(1, appConfig.mLoadLibraryStatus);
    }

    @Test
    public void unZipMoveAndDeleteWorkOnWholeFolders() throws Exception {
        File root = Files.createTempDirectory("files").toFile();
        File zip = new File(root, "game.apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The archive holds a directory entry, a file with content and an empty file, so both
            // branches of unZip run.
            out.putNextEntry(new ZipEntry("assets/"));
            out.putNextEntry(new ZipEntry("assets/res/a.txt"));
            out.write("new".getBytes());
            out.putNextEntry(new ZipEntry("classes.dex"));
        }
        SystemUtilitys.unZip(zip.getPath(), root + "/unzip/");
        assertTrue(new File(root, "unzip/classes.dex").exists());

        File old = new File(root, "local/assets/res/a.txt");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), "old".getBytes());
        // Moving over an existing tree replaces a.txt with the new bytes and removes the source
        // file.
        SystemUtilitys.fileMove(root + "/unzip/assets/", root + "/local/assets/");
        assertArrayEquals("new".getBytes(), Files.readAllBytes(old.toPath()));
        assertFalse(new File(root, "unzip/assets/res/a.txt").exists());

        // Depth 0 empties the folder but keeps it, while a plain file passed at depth 0 is
        // deleted.
        utilitys.deleteFile(root + "/local", 0);
        assertEquals(0, new File(root, "local").list().length);
        utilitys.deleteFile(zip.getPath(), 0);
        assertFalse(zip.exists());
    }
}
