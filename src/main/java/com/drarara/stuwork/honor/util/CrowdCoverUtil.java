/*
 * Turns stored crowd-coverage rows into parameter objects. Each row whose code is on a fixed
 * whitelist has its delimited value string split into non-blank values, and rows left with no
 * values are dropped.
 */
package com.drarara.stuwork.honor.util;

import cn.hutool.core.util.StrUtil;

import com.drarara.stuwork.bonus.vo.CrowdCoverParamVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverResultVO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.tool.utils.Func;

public enum CrowdCoverUtil {

	INSTANCE;

	/**
	 * Whitelist of accepted parameter codes; buildParam ignores rows with any other code.
	 */
	private static final List<String> paramCode = new ArrayList<String>() {
		{
			add("trainingLevel");
			add("studentType");
			add("studyMode");
			add("politicsCode");
			add("deptId");
			add("majorId");
			add("gradeCode");
			add("studentState");
			add("studentIsAbsentee");
			add("qualifiedStudents");
		}
	};

	/**
	 * 构建评选人群参数VO
	 */
	public List<CrowdCoverParamVO> buildParam(List<CrowdCoverResultVO> results) {
		List<CrowdCoverParamVO> crowdCoverParamVOS = new ArrayList<>();
		// Null or empty input yields an empty list, never null.
		if(results != null && results.size() > 0){
			results.stream().forEach(result -> {
				if(paramCode.contains(result.getParamCode())){
					// qualifiedStudents uses its own separator, all other codes are comma separated
					List<String> paramValues = Func.toStrList(result.getParamCode().equals("qualifiedStudents") ?
						"###CROWD_SPLIT###" : ",", result.getParamValue()).stream().filter(value -> StrUtil.isNotBlank(value)).collect(Collectors.toList());
					// A value such as "1,,2" keeps only "1" and "2"; a row whose value splits into
					// nothing but blanks adds no parameter.
					if(paramValues != null && paramValues.size() > 0){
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
