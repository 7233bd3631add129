/*
 * Builds crowd-cover parameter objects from raw result rows. buildParam keeps only rows whose code
 * is in the paramCode whitelist and splits each row's comma-separated value into a list with blank
 * entries removed. It adds one CrowdCoverParamVO for each row that still has at least one value.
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
 * 人群覆盖工具类
 */
public enum CrowdCoverUtil {
    /**
     * The single enum constant is the stateless instance through which buildParam is called.
     */
    INSTANCE;

    /**
     * 用于判断的参数code
     */
    private static final List<String> paramCode = new ArrayList<String>() {{
        // A result whose code is missing from this list is dropped.
        add("trainingLevel");
        add("studentType");
        add("studyMode");
        add("politicsCode");
        add("deptId");
        add("majorId");
        add("gradeCode");
        add("studentState");
        add("studentIsAbsentee");
    }};

    public  List<CrowdCoverParamVO> buildParam(List<CrowdCoverResultVO> results){
        List<CrowdCoverParamVO> crowdCoverParamVOS=new ArrayList<>();

        // Null or empty input returns an empty list, not null.
        if (results != null && results.size() > 0) {
            results.stream().forEach(result -> {

                if (paramCode.contains(result.getParamCode())) {

                    // 逗号分隔的参数值，去掉空白项
                    List<String> paramValues = Func.toStrList(",", result.getParamValue()).stream()
                            .filter(value -> StrUtil.isNotBlank(value)).collect(Collectors.toList());

                    // A value such as "," leaves no non-blank entries, so that row adds nothing to
                    // the output.
                    if (paramValues != null && paramValues.size() > 0) {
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
