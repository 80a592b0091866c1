/*
 * Plain holder of a percent value and its text, zero and empty by default.
 */
package com.norlevo.tap;

// 由native的getStructArray填充的进度数据
public class SPercnetData {
	public int    iPercent  = 0;
	public String sDataInfo = "";
}
