/*
 * Single-instance enum that checks a file extension against a fixed list of image formats.
 */
package com.drarara.stuwork.duty.util;

import java.util.Arrays;
import java.util.List;

/**
 * 文件格式工具类
 */
public enum FileFormatUtil {
	INSTANCE;

	private final List<String> picFileFormats = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp");

	/**
	 * 是否图片格式
	 * @param fileExtension 文件扩展名（不带点）
	 */
	public boolean isContainsPicFileFormat(String fileExtension) {
		// Matching ignores case, so "PNG" passes, and a null extension returns false.
		return fileExtension != null && picFileFormats.contains(fileExtension.toLowerCase());
	}
}
