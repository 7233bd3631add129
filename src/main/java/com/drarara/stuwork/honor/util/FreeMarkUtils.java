/*
 * Renders a FreeMarker template with a data map and returns the output as UTF-8 bytes wrapped in
 * an input stream. Each call builds a new configuration that loads templates relative to this
 * class on the classpath under the given path. Nothing is cached between calls.
 */
package com.drarara.stuwork.honor.util;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Map;

/**
 * Description: freemarker工具类
 */
public class FreeMarkUtils {

	/**
	 * 获取freemarker模板配置
	 * @param path
	 * @return
	 */
	public static Configuration getConfiguration(String path) {
		//构建freemarker模板配置
		Configuration configuration = new Configuration(Configuration.DEFAULT_INCOMPATIBLE_IMPROVEMENTS);
		//设置字符编码
		configuration.setDefaultEncoding("UTF-8");
		//设置模板的加载路径
		configuration.setClassForTemplateLoading(FreeMarkUtils.class, path);
		return configuration;
	}

	/**
	 * 获取freemarker模板内容输入流
	 * @param dataMap
	 * @param templateName
	 * @return
	 */
	public static ByteArrayInputStream getFreemarkerContentInputStream(Map dataMap, String templateName, String path) {
		// Stays null if loading or rendering throws, because the exception is only printed, so
		// callers have to check the result for null.
		ByteArrayInputStream in = null;
		try {
			//加载模板配置
			Template template = getConfiguration(path).getTemplate(templateName);
			StringWriter swriter = new StringWriter();
			//模板注入填充数据写出到字符输出流
			template.process(dataMap,swriter);
			//java字符输出流转输入流
			in = new ByteArrayInputStream(swriter.toString().getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return in;
	}

}
