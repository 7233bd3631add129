/*
 * Rebuilds a stored form address on a base address read from system parameters, keeping everything
 * after the host. The single enum constant serves as a shared stateless instance.
 */
package com.drarara.stuwork.support.util;

import cn.hutool.core.util.StrUtil;

import org.springblade.system.cache.ParamCache;

/**
 * 流程表单地址重建：库中存的表单地址换成系统参数配置的流程平台地址（NGINX_ADDR）、移动端地址（APP_ADDR），
 * 保留地址中主机之后的部分（路径与 yyid 等参数）
 */
public enum FormFlowUrlRebuidUtil {

	INSTANCE;

	public String rebuidFlowUrl(String flowFormUrl) {
		return rebuild(flowFormUrl, "NGINX_ADDR");
	}

	public String rebuidFlowAppUrl(String flowFormAppUrl) {
		return rebuild(flowFormAppUrl, "APP_ADDR");
	}

	private String rebuild(String url, String paramKey) {
		String address = ParamCache.getValue(paramKey);
		// A blank address, or a parameter with no configured value, leaves the address unchanged.
		if (StrUtil.isBlank(url) || StrUtil.isBlank(address)) {
			return url;
		}
		// http://host:port/path?query → path?query
		String path = url.replaceFirst("^[a-zA-Z]+://[^/]*/?", "").replaceFirst("^/", "");
		return StrUtil.removeSuffix(address, "/") + "/" + path;
	}
}
