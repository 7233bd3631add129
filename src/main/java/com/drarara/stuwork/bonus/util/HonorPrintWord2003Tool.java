/*
 * Renders a FreeMarker template with the properties of a data object and streams the result to the
 * HTTP response as a .doc download. The single enum constant is the instance callers use. Callers
 * pass the file name without an extension, because ".doc" is appended here.
 */
package com.drarara.stuwork.bonus.util;

import cn.hutool.core.bean.BeanUtil;
import org.springblade.core.log.exception.ServiceException;

import javax.servlet.http.HttpServletResponse;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * 按 Word 2003 XML 模版（template/bonusVerification.ftl）生成 .doc 文档并写入响应
 */
public enum HonorPrintWord2003Tool {

	INSTANCE;

	private static final String TEMPLATE_PATH = "/template";
	private static final String TEMPLATE_NAME = "bonusVerification.ftl";

	public void printHonorWord2003(String fileName, Object data, HttpServletResponse response) {
		// BeanUtil.beanToMap turns the data object's properties into the template model map.
		// Try-with-resources closes the rendered stream once it has been copied.
		try (InputStream in = FreeMarkUtils.getFreemarkerContentInputStream(BeanUtil.beanToMap(data), TEMPLATE_NAME, TEMPLATE_PATH)) {
			// A null stream from the renderer is reported as a generation failure before any
			// response header is set.
			if (in == null) {
				throw new ServiceException("文档生成失败");
			}
			response.setContentType("application/msword");
			response.setCharacterEncoding(StandardCharsets.UTF_8.name());
			// URL-encoding lets non-ASCII names pass in the header. URLEncoder turns spaces into
			// "+", so "a b" becomes "a+b.doc".
			response.setHeader("Content-disposition", "attachment;filename=" + URLEncoder.encode(fileName, StandardCharsets.UTF_8.name()) + ".doc");
			in.transferTo(response.getOutputStream());
		} catch (java.io.IOException e) {
			throw new ServiceException("文档导出失败");
		}
	}
}
