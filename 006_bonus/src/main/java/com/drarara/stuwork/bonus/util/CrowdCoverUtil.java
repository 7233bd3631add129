/*
 * Turns raw crowd-cover rows into filter parameters. buildParam keeps only rows whose code is in a
 * fixed whitelist, splits each row's comma-separated value and drops the blank pieces. It then
 * emits one CrowdCoverParamVO per row that still has values. The static block builds the whitelist
 * once, and later code only reads it.
 */
package com.drarara.stuwork.bonus.util;

import cn.hutool.core.util.StrUtil;

import com.drarara.stuwork.bonus.vo.CrowdCoverParamVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverResultVO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springblade.core.tool.utils.Func;

/**
 * 根据人群覆盖条件筛选出来过滤后的数据
 */
public enum CrowdCoverUtil {
	INSTANCE;
	private final static List<String> paramCode;
	static{
		//支持的参数编码
		paramCode = new ArrayList<String>(){{
			add("trainingLevel");
			add("studentType");
			add("studyMode");
			add("politicsCode");
			add("deptId");
			add("majorId");
			add("gradeCode");
			add("studentState");
		}};
	}

	public List<CrowdCoverParamVO> buildParam(List<CrowdCoverResultVO> results){
		List<CrowdCoverParamVO> crowdCoverParamVOS = new ArrayList<>();

		//过滤并封装结果
		if(results==null || results.size()<=0){
			return crowdCoverParamVOS;
		}
		results.stream().forEach(crowdCoverResultVO -> {
			String paramCodeName = crowdCoverResultVO.getParamCode();
			if(paramCode.contains(paramCodeName)){
				// For example, a value "a,,b" ends up as [a, b] once blank pieces are filtered
				// out.
				List<String> paramValues = Func.toStrList(",", crowdCoverResultVO.getParamValue()).stream().filter(param->StrUtil.isNotBlank(param)).collect(Collectors.toList());
				if(paramValues==null || paramValues.size()<=0){
					// This return only skips the current row; forEach goes on with the next one.
					return;
				}
				crowdCoverParamVOS.add(new CrowdCoverParamVO(){{
					setParamCode(crowdCoverResultVO.getParamCode());
					setParamValue(paramValues);
				}});
			}
		});
		return crowdCoverParamVOS;
	}
}
