/*
 * Mutable holder with public fields and no accessors or methods.
 */
package com.drarara.stuwork.league;

/**
 * PreAuthGenerateSQLUtil 收集的接口信息：地址、资源编码、名称
 */
public class ApiInfo {
	public String url;
	public String code;
	public String name;
}
