/*
 * Streams an xlsx workbook into the HTTP response for three cases: a plain data export, an empty
 * import template, and the rows that failed an import. Every entry point ends in write. write sets
 * the download headers, writes the first sheet with the template class as header, and adds a
 * second sheet when there are help rows. exclude builds the set of columns to drop: errorMsg is
 * dropped everywhere except on the first sheet of an error export.
 */
package com.drarara.basedata.excel.utils;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.drarara.basedata.excel.template.ExcelTemplate;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.util.WorkbookUtil;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.tool.utils.SpringUtil;

/**
 * Excel导出：数据导出、导入模板（第一个sheet为空模板，第二个sheet为帮助数据）、
 * 导入错误数据（按请求参数 errorKey 从redis读取，带错误信息列）
 */
public class ExcelExportUtils {
	/**
	 * This is a field name, not header text: excludeColumnFieldNames matches the Java field
	 * declared in ExcelTemplate.
	 */
	private static final String ERROR_MSG = "errorMsg";

	/**
	 * 导出数据
	 */
	public static void exportData(String fileName, ExcelTemplate template, List<?> dataList, HttpServletRequest request, HttpServletResponse response) throws IOException {
		// helpList is null, so no help sheet is written.
		write(fileName, template, dataList, null, exclude(Collections.emptySet(), true), response);
	}

	/**
	 * 导出导入模板
	 */
	public static void exportTemplate(String fileName, ExcelTemplate template, List<?> helpList, HttpServletRequest request, HttpServletResponse response) throws IOException {
		exportTemplateExcludeColumn(fileName, template, helpList, Collections.emptySet(), request, response);
	}

	/**
	 * 导出导入模板，不含 excludeColumnFiledName 中的字段
	 */
	public static void exportTemplateExcludeColumn(String fileName, ExcelTemplate template, List<?> helpList, Collection<String> excludeColumnFiledName, HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The data list is empty, so the first sheet carries only the header row.
		write(fileName, template, Collections.emptyList(), helpList, exclude(excludeColumnFiledName, true), response);
	}

	/**
	 * 导出导入错误数据
	 */
	public static void exportErrorNew(String fileName, ExcelTemplate template, List<?> helpList, HttpServletRequest request, HttpServletResponse response) throws IOException {
		exportErrorNewExcludeColumn(fileName, template, helpList, Collections.emptySet(), request, response);
	}

	/**
	 * 导出导入错误数据，不含 excludeColumnFiledName 中的字段
	 */
	public static void exportErrorNewExcludeColumn(String fileName, ExcelTemplate template, List<?> helpList, Collection<String> excludeColumnFiledName, HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<Object> errorList = new ArrayList<>();
		// A missing or empty errorKey produces a file with headers only, not an error.
		String errorKey = request.getParameter("errorKey");
		if (errorKey != null && !errorKey.isEmpty()) {
			// Reads the whole redis list; each element is a batch of rows, and the batches are
			// joined in push order.
			List<Object> chunks = SpringUtil.getBean(BladeRedis.class).lRange(errorKey, 0, -1);
			for (Object chunk : chunks) {
				errorList.addAll((Collection<?>) chunk);
			}
		}
		// Passing false keeps errorMsg on the first sheet so each failed row shows its message.
		write(fileName, template, errorList, helpList, exclude(excludeColumnFiledName, false), response);
	}

	private static Set<String> exclude(Collection<String> excludeColumnFiledName, boolean excludeErrorMsg) {
		// Copies the caller's collection so adding errorMsg never changes it.
		Set<String> exclude = new HashSet<>(excludeColumnFiledName);
		if (excludeErrorMsg) {
			exclude.add(ERROR_MSG);
		}
		return exclude;
	}

	private static void write(String fileName, ExcelTemplate template, List<?> dataList, List<?> helpList, Set<String> exclude, HttpServletResponse response) throws IOException {
		// These headers must be set before the output stream carries any body bytes.
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		// The file name is URL-encoded so non-ASCII names survive in the header; URLEncoder turns
		// spaces into plus signs.
		response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8") + ".xlsx");
		// The header row comes from the template's runtime class. Closing the writer in
		// try-with-resources finishes the workbook.
		try (ExcelWriter writer = EasyExcel.write(response.getOutputStream(), template.getClass()).build()) {
			// createSafeSheetName replaces characters that Excel forbids in sheet names and cuts
			// the name to 31 characters.
			writer.write(dataList, EasyExcel.writerSheet(0, WorkbookUtil.createSafeSheetName(fileName)).excludeColumnFieldNames(exclude).build());
			if (helpList != null && !helpList.isEmpty()) {
				// errorMsg is added only after the first sheet is written, so it stays on the data
				// sheet but never reaches the help sheet.
				exclude.add(ERROR_MSG);
				writer.write(helpList, EasyExcel.writerSheet(1, "帮助").excludeColumnFieldNames(exclude).build());
			}
		}
	}
}
