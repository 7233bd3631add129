/*
 * Turns stored crowd-coverage results into parameter objects. buildParam keeps only results whose
 * code is in a fixed whitelist and splits each value string into a list of non-blank parts. It
 * drops any entry whose list ends up empty. The whitelist is one static list read by every call,
 * and no other state is kept.
 */
package com.drarara.stuwork.honor.util;

import cn.hutool.core.util.StrUtil;

import com.drarara.stuwork.honor.vo.CrowdCoverParamVO;
import com.drarara.stuwork.honor.vo.CrowdCoverResultVO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.tool.utils.Func;

public enum CrowdCoverUtil {

	/**
	 * 实例化
	 */
	INSTANCE;

	/**
	 * 覆盖条件参数集合
	 */
	private static final List<String> paramCode = new ArrayList<String>() {
		{
			add("trainingLevel");
			add("studentType");
			add("studyModeForm");
			add("politicsCode");
			add("deptId");
			add("majorId");
			add("gradeCode");
			add("studentState");
			add("studentIsAbsentee");
			add("qualifiedStudents");
		}
	};


	

	public List<CrowdCoverParamVO> buildParam(List<CrowdCoverResultVO> results) {
		List<CrowdCoverParamVO> crowdCoverParamVOS = new ArrayList<>();
		// Null or empty input returns an empty list, never null.
		if (results != null && results.size() > 0) {
			results.stream().forEach(result -> {
				if (paramCode.contains(result.getParamCode())) {
					// The qualifiedStudents code is split on a multi-character marker and every
					// other code on a comma, so a deptId value of "a,,b" gives [a, b] once the
					// blank part is filtered out.
					List<String> paramValues = Func.toStrList(result.getParamCode().equals("qualifiedStudents") ? "$#CROWD_SPLIT#$" : ",",
						result.getParamValue()).stream().filter(value -> StrUtil.isNotBlank(value)).collect(Collectors.toList());
					if (paramValues != null && paramValues.size() > 0) {
						crowdCoverParamVOS.add(new CrowdCoverParamVO() {
							{
								setParamCode(result.getParamCode());
								setParamValue(paramValues);
							}
						});
					}
				}
			});
		}
		return crowdCoverParamVOS;
	}
}
