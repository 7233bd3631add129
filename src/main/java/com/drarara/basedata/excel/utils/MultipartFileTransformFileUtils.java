/*
 * Accepts an upload only when it is present, non-empty, has an original file name, and that name
 * ends in .xls or .xlsx.
 */
package com.drarara.basedata.excel.utils;

import org.springframework.web.multipart.MultipartFile;

/**
 * 上传文件校验
 */
public class MultipartFileTransformFileUtils {

	/**
	 * 校验上传文件：非空且为 xls/xlsx 文件
	 */
	public static boolean verifyMultipartFile(MultipartFile file) {
		if (file == null || file.isEmpty() || file.getOriginalFilename() == null) {
			return false;
		}
		// The name is lower-cased first, so "DATA.XLSX" passes. Only the name is checked, not the
		// file's content.
		String name = file.getOriginalFilename().toLowerCase();
		return name.endsWith(".xls") || name.endsWith(".xlsx");
	}
}
