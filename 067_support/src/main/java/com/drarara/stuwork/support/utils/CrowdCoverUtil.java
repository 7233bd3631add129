/*
 * Singleton enum that turns stored crowd-selection results into parameter objects. It keeps only
 * results whose code is in a fixed whitelist and splits each comma-separated value into a list of
 * non-blank values.
 */
package com.drarara.stuwork.support.utils;

import cn.hutool.core.util.StrUtil;

import com.drarara.stuwork.support.vo.CrowdCoverParamVO;
import com.drarara.stuwork.support.vo.CrowdCoverResultVO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.tool.utils.Func;

/**
 * 人群圈选枚举工具类
 */
public enum  CrowdCoverUtil {
	INSTANCE;

	/**
	 * Whitelist of the ten parameter codes that buildParam accepts; results with any other code
	 * are dropped.
	 */
	private static final List<String> paramCode;
	static {
		paramCode = new ArrayList<String>(){{
			add("trainingLevel");
			add("studentType");
			add("studyMode");
			add("politicsCode");
			add("deptId");
			add("majorId");
			add("gradeCode");
			add("studentState");
			add("studentIsAbsentee");
			add("povertyStatus");
		}};
	}

	/**
	 * 输入人群圈选结果  输出人群圈选数组
	 */
	public List<CrowdCoverParamVO> buildParam(List<CrowdCoverResultVO> results){
		List<CrowdCoverParamVO> crowdCoverParamVOS = new ArrayList<>();
		// Null or empty input returns an empty list, never null.
		if(results != null && results.size() > 0)
		{
			results.stream().forEach(result -> {
				if(paramCode.contains(result.getParamCode())){
					// For example, "a,,b" yields [a, b]. A result whose values are all blank adds
					// no entry.
					List<String> paramValues =  Func.toStrList(",",result.getParamValue()).stream().filter(value->{
						if(StrUtil.isNotBlank(value)){
							return true;
						}
						return false;
					}).collect(Collectors.toList());
					if(paramValues != null && paramValues.size() >0){
						crowdCoverParamVOS.add(new CrowdCoverParamVO(){{
							setParamCode(result.getParamCode());
							setParamValue(paramValues);
						}});
					}
				}
			});
		}
		return crowdCoverParamVOS;
	}
}
