/*
 * Holds string constants for crowd-filter results, shared as interface fields.
 */
package com.drarara.stuwork.support.constant;

public interface CrowdCoverConstant {
    //筛选人群结果字段名称
    String QUALIFIED_STUDENTS = "qualifiedStudents";
    //人群结果拼接分隔符
    String SPLIT_CROWD = "###CROWD_SPLIT###";
}
