/*
 * Tests and strips characters by code point, so a surrogate pair counts as one character. isEmoji
 * is the single rule that both public methods share.
 */
package sdk.Common;

// 表情: 基本多文种平面之外的字符, 以及 U+2600 - U+27BF 的符号
public class EmojiUtil {
	private static boolean isEmoji(int codePoint) {
		return codePoint > 0xFFFF || (codePoint >= 0x2600 && codePoint <= 0x27BF);
	}

	public static boolean containsEmoji(String source) {
		return source.codePoints().anyMatch(EmojiUtil::isEmoji);
	}

	public static String filterEmoji(String source) {
		StringBuilder buf = new StringBuilder();
		source.codePoints().filter(c -> !isEmoji(c)).forEach(buf::appendCodePoint);
		return buf.toString();
	}
}
