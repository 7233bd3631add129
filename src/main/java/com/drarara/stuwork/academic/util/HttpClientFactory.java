/*
 * One shared instance that sends form POST requests through hutool HttpUtil and returns the
 * response body.
 */
package com.drarara.stuwork.academic.util;

import cn.hutool.http.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP 请求工具
 */
public class HttpClientFactory {

	private static final HttpClientFactory INSTANCE = new HttpClientFactory();

	public static HttpClientFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * 以表单方式 POST，返回响应体
	 */
	public String goExePost(String url, Map<String, String> form) {
		// The form is copied into a new map because HttpUtil.post takes a Map<String, Object>.
		return HttpUtil.post(url, new HashMap<String, Object>(form));
	}
}
