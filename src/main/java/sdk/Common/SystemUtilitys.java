/*
 * File helpers for the update flow: unzipping an archive into a folder, moving one folder tree
 * over another, and opening a file to other readers. IO failures are logged and swallowed, so
 * callers get no error back.
 */
package sdk.Common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SystemUtilitys {
	public static final String TAG = "SystemUtilitys";

	// 将zip包中的所有内容解压到destDir下
	public static void unZip(String zipPath, String destDir) {
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File file = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					// Parent folders are made first, because an archive need not list a directory
					// entry before the files inside it.
					file.getParentFile().mkdirs();
					Files.copy(zis, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "unZip " + zipPath + " failed: " + e);
		}
	}

	// 将from下的所有文件移动到to下, 保持子目录, 替换已有的文件
	public static void fileMove(String from, String to) {
		File[] files = new File(from).listFiles();
		// listFiles returns null when from is missing or is not a folder, so nothing is moved and
		// to is not created.
		if (files == null) {
			return;
		}
		new File(to).mkdirs();
		for (File file : files) {
			File dest = new File(to, file.getName());
			if (file.isDirectory()) {
				fileMove(file.getPath(), dest.getPath());
			} else {
				try {
					Files.move(file.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					Log.e(TAG, "fileMove " + file + " failed: " + e);
				}
			}
		}
	}

	// 让系统的安装程序可以读取应用目录中的apk
	public static void modifyPathPermission(String path) {
		new File(path).setReadable(true, false);
	}
}
