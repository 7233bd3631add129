/*
 * Validates an uploaded workbook and starts parsing its first sheet on a background thread. It
 * then returns the two keys the listener exposes for its error list and progress, so the caller
 * gets them before parsing ends. The two overloads run the same steps and differ only in the
 * listener type they accept. Rows are mapped onto the template's class and passed to the listener,
 * which owns all results.
 */
package com.drarara.stuwork.support.utils;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelReader;
import com.alibaba.excel.read.metadata.ReadSheet;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerNew;
import com.drarara.basedata.excel.template.ExcelTemplate;
import com.drarara.basedata.excel.utils.MultipartFileTransformFileUtils;
import com.drarara.stuwork.support.excel.listener.ExcelTemplateReadListenerV1ForAllowance;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.tool.api.R;
import org.springframework.web.multipart.MultipartFile;

public class ExcelImportUtilsForAllowance {
	private static final Logger log = LoggerFactory.getLogger(ExcelImportUtilsForAllowance.class);

	/**
	 * 导入Excel
	 *
	 * @param <T>          读监听器类型
	 * @param <K>          excel模板类型
	 * @param file         导入文件
	 * @param listener     读监听器
	 * @param template     excel模板
	 */
	public static <T extends ExcelTemplateReadListenerNew, K extends ExcelTemplate> R importExcel(MultipartFile file, T listener, K template) {

		//校验文件是否合法
		if (!MultipartFileTransformFileUtils.verifyMultipartFile(file)) {
			log.error("导入失败:导入文件不合法");
			// Invalid files end here, and no reading is started.
			return R.fail("导入失败，导入文件不合法");
		}

		//读取文件流
		InputStream inputStream = null;
		try {
			inputStream = file.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The lambda below can only capture an effectively final variable, so the stream is copied
		// into one.
		InputStream finalInputStream = inputStream;

		// Without an executor this runs on the common fork-join pool, and nothing waits for it, so
		// the method returns as soon as parsing is scheduled.
		CompletableFuture.runAsync(() -> {
			log.info("异步执行");
			ExcelReader build = null;
			// The template's runtime class is the row model, and the listener receives each parsed
			// row.
			build = EasyExcel.read(finalInputStream, template.getClass(), listener)
				.build();
			// Only the sheet at index 0 is read, and any other sheets are ignored.
			ReadSheet readSheet = EasyExcel.readSheet(0).build();
			build.read(readSheet);
			// Releases the reader's resources once the sheet has been read.
			build.finish();
		});

		// The keys come from the listener rather than from parsing, so they are ready before the
		// background read finishes.
		String errorKey = listener.getRedisKeyImportErrorList();

		String scheduleKey = listener.getRedisKeySchedule();


		Map<String, String> map = new HashMap<>(4);
		map.put("errorKey", errorKey);
		map.put("scheduleKey", scheduleKey);
		// The response data holds exactly the entries errorKey and scheduleKey.
		return R.data(map);


	}

	/**
	 * 导入Excel
	 *
	 * @param <T>          读监听器类型
	 * @param <K>          excel模板类型
	 * @param file         导入文件
	 * @param listener     读监听器
	 * @param template     excel模板
	 */
	public static <T extends ExcelTemplateReadListenerV1ForAllowance, K extends ExcelTemplate> R importExcel(MultipartFile file, T listener, K template) {

		//校验文件是否合法
		if (!MultipartFileTransformFileUtils.verifyMultipartFile(file)) {
			log.error("导入失败:导入文件不合法");
			return R.fail("导入失败，导入文件不合法");
		}

		//读取文件流
		InputStream inputStream = null;
		try {
			inputStream = file.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}

		InputStream finalInputStream = inputStream;

		// Same background read as the other overload, with the V1 allowance listener receiving the
		// rows.
		CompletableFuture.runAsync(() -> {
			log.info("异步执行");
			ExcelReader build = null;
			build = EasyExcel.read(finalInputStream, template.getClass(), listener)
				.build();
			ReadSheet readSheet = EasyExcel.readSheet(0).build();
			build.read(readSheet);
			build.finish();
		});

		String errorKey = listener.getRedisKeyImportErrorList();

		String scheduleKey = listener.getRedisKeySchedule();


		Map<String, String> map = new HashMap<>(4);
		map.put("errorKey", errorKey);
		map.put("scheduleKey", scheduleKey);
		return R.data(map);


	}

}
