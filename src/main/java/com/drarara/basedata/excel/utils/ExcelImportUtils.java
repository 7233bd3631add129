/*
 * Checks an uploaded spreadsheet, then reads its first sheet on a new thread with EasyExcel and
 * returns at once. Rows are mapped onto the template's class and handed to the given listener. The
 * response carries the two Redis key names the listener reports, not the outcome of the import,
 * because reading is still running when the method returns.
 */
package com.drarara.basedata.excel.utils;

import com.alibaba.excel.EasyExcel;
import com.drarara.basedata.excel.listener.ExcelTemplateReadListenerV1;
import com.drarara.basedata.excel.template.ExcelTemplate;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.tool.api.R;
import org.springframework.web.multipart.MultipartFile;

/**
 * Excel导入：在新线程中读取第一个sheet，立即返回错误数据key(errorKey)和进度key(scheduleKey)
 */
public class ExcelImportUtils {
	private static final Logger log = LoggerFactory.getLogger(ExcelImportUtils.class);

	/**
	 * 导入Excel
	 *
	 * @param file     导入文件
	 * @param listener 读监听器
	 * @param template excel模板
	 */
	public static R importExcel(MultipartFile file, ExcelTemplateReadListenerV1<?> listener, ExcelTemplate template) {
		// Rejects a missing, empty or non-Excel upload before any stream is opened, so no thread
		// is started for it.
		if (!MultipartFileTransformFileUtils.verifyMultipartFile(file)) {
			log.error("导入失败:导入文件不合法");
			return R.fail("导入失败，导入文件不合法");
		}
		InputStream inputStream;
		try {
			// The stream is opened here, on the request thread, because an IOException at this
			// point can still be turned into a failure response.
			inputStream = file.getInputStream();
		} catch (IOException e) {
			log.error("导入失败:读取文件出错", e);
			return R.fail("导入失败，读取文件出错");
		}
		// 新线程继承当前线程的类加载器（打包运行时公共线程池的线程看不到应用的依赖）
		CompletableFuture.runAsync(() -> EasyExcel.read(inputStream, template.getClass(), listener).sheet(0).doRead(),
				task -> new Thread(task, "excel-import").start())
			.exceptionally(e -> {
				log.error("导入Excel出错", e);
				return null;
			});
		// The keys come from the listener's getters, so these names must match whatever the
		// listener writes to Redis.
		Map<String, String> map = new HashMap<>(4);
		map.put("errorKey", listener.getRedisKeyImportErrorList());
		map.put("scheduleKey", listener.getRedisKeySchedule());
		return R.data(map);
	}
}
