/*
 * Turns stored crowd-setting rows into query parameters. Each row whose code is on a fixed
 * allow-list has its value split into a list of non-blank strings. A row is kept only if at least
 * one value remains.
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
 *通用人群设置获取工具类
 */
public enum  CrowdCoverUtil {

    INSTANCE;

    /**
     * Allow-list of accepted parameter codes. Rows with any other code are dropped without error.
     */
    private static final List<String> paramCode = new ArrayList<String>() {{
        add("trainingLevel");
        add("studentType");
        add("studyModeForm");
        add("politicsCode");
        add("deptId");
        add("majorId");
        add("gradeCode");
        add("studentState");
        add("studentIsAbsentee");
        add("povertyStatus");
        add("qualifiedStudents");
    }};

    public List<CrowdCoverParamVO> buildParam(List<CrowdCoverResultVO> results){
        List<CrowdCoverParamVO> crowdCoverParamVOS=new ArrayList<>();
        // A null or empty input gives an empty list, never null.
        if (results!=null&&results.size()>0){
            results.stream().forEach(result ->{
                if (paramCode.contains(result.getParamCode())){
                    // A qualifiedStudents value is split on a multi-character marker instead of a
                    // comma, so commas inside one entry stay intact. Blank pieces are filtered
                    // out, so "a,,b" becomes [a, b].
                    List<String> paramValues = Func.toStrList(result.getParamCode().equals("qualifiedStudents")?"$#CROWD_SPLIT#$":",", result.getParamValue()).stream().filter(value -> StrUtil.isNotBlank(value)).collect(Collectors.toList());
                    if (paramValues!=null&&paramValues.size()>0) {
                        crowdCoverParamVOS.add(new CrowdCoverParamVO() {{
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
