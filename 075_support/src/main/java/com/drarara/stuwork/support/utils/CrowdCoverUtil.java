/*
 * Turns raw group-filter rows into query parameters. Only rows whose code is on a fixed whitelist
 * are used. Each kept row's comma-separated value is split into a list of non-blank strings, and
 * rows left with no values are dropped.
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
 * @Description 群体查询
 */
public enum CrowdCoverUtil {
    INSTANCE;

    /**
     * Whitelist of the nine parameter codes that buildParam accepts. Rows with any other code,
     * including a null code, are ignored.
     */
    private static final List<String> paramCode = new ArrayList<String>() {{
        add("trainingLevel");
        add("studentType");
        add("studyMode");
        add("politicsCode");
        add("deptId");
        add("majorId");
        add("gradeCode");
        add("studentState");
        add("povertyStatus");
    }};

    /**
     * @param results
     * @return
     * @Description 构造参数
     */
    public List<CrowdCoverParamVO> buildParam(List<CrowdCoverResultVO> results) {
        List<CrowdCoverParamVO> crowdCoverParamVOS = new ArrayList<>();
        if (results != null && results.size() > 0) {
            results.stream().forEach(result -> {
                if (paramCode.contains(result.getParamCode())) {
                    // For example, a value of "2021,,2022" yields ["2021","2022"]. A value of ",,"
                    // yields an empty list, so the check below skips that row.
                    List<String> paramValues = Func.toStrList(",", result.getParamValue()).stream()
                            .filter(value -> StrUtil.isNotBlank(value)).collect(Collectors.toList());
                    if (paramValues != null && paramValues.size() > 0) {
                        crowdCoverParamVOS.add(new CrowdCoverParamVO() {{
                            this.setParamCode(result.getParamCode());
                            this.setParamValue(paramValues);
                        }});
                    }
                }
            });
        }
        return crowdCoverParamVOS;
    }

}
