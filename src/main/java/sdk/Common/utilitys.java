/*
 * Removes children before their folder, because File.delete fails on a non-empty folder; a plain
 * file passed at depth 0 is still deleted.
 */
package sdk.Common;

import java.io.File;

public class utilitys {
	// 删除path下的所有内容; depth为0的目录本身保留
	public static void deleteFile(String path, int depth) {
		File file = new File(path);
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child.getPath(), depth + 1);
			}
		}
		if (depth > 0 || !file.isDirectory()) {
			file.delete();
		}
	}
}
