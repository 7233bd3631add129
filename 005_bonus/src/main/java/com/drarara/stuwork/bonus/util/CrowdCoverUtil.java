/*
 * Turns crowd-cover result rows into parameter objects whose values are lists, keeping only rows
 * whose code is in a fixed whitelist. buildParam splits each accepted row's value string, drops
 * blank pieces, and emits a parameter only when at least one value survives. INSTANCE holds no
 * state of its own; the whitelist is static and filled once when the enum class loads.
 */
package com.drarara.stuwork.bonus.util;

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
     * The ten parameter codes that buildParam accepts; rows with any other code are skipped.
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
            add("qualifiedStudents");
        }};
    }


    public List<CrowdCoverParamVO> buildParam(List<CrowdCoverResultVO> results){

        List<CrowdCoverParamVO> crowdCoverParamVOS = new ArrayList<>();
        // Null or empty input yields an empty list, never null.
        if(results!=null && results.size()>0){
            results.stream().forEach(result->{
                if(paramCode.contains(result.getParamCode())){
                    // qualifiedStudents values are split on the ###CROWD_SPLIT### marker and all
                    // others on commas; for example "a,,b" gives [a, b] once blank pieces are
                    // filtered out.
                    List<String> paramValues = Func.toStrList(result.getParamCode().equals("qualifiedStudents")?
                            "###CROWD_SPLIT###":",", result.getParamValue()).stream().filter(value-> StrUtil.isNotBlank(value)).collect(Collectors.toList());
                    // A row whose value holds only separators or blanks produces no parameter at
                    // all.
                    if(paramValues!=null && paramValues.size()>0){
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
