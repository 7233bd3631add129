/*
 * Renders a classpath FreeMarker template into an in-memory UTF-8 byte stream. getConfiguration
 * builds a new Configuration on every call; getFreemarkerContentInputStream uses it to load the
 * template, process the data map into a string, and wrap its bytes.
 */
package com.drarara.stuwork.bonus.util;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.Map;

/**
 * 模版生成工具类
 */
public  class FreeMarkUtils {

	public static Configuration getConfiguration(String path) {
		Configuration configuration = new Configuration(Configuration.DEFAULT_INCOMPATIBLE_IMPROVEMENTS);
		configuration.setDefaultEncoding("UTF-8");
		// Templates are looked up as class resources of FreeMarkUtils under the given path.
		configuration.setClassForTemplateLoading(FreeMarkUtils.class, path);
		return configuration;
	}
	
	/**
	 * ftl转stream
	 */
	public static ByteArrayInputStream getFreemarkerContentInputStream(Map dataMap, String templateName,String path) {
		ByteArrayInputStream in = null;
		try {
			Template template = getConfiguration(path).getTemplate(templateName);
			StringWriter swriter = new StringWriter();  
			template.process(dataMap, swriter); 
			in = new ByteArrayInputStream(swriter.toString().getBytes("UTF-8"));
			}catch(Exception e) {
				// Any failure, such as a missing template or a render error, is printed and leaves
				// the result null, so callers must check for null.
				e.printStackTrace();
			}
		return in;
	}


}
