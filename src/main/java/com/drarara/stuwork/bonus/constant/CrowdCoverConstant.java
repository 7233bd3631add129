/*
 * Names the map key for qualified students and the marker text placed between crowds.
 */
package com.drarara.stuwork.bonus.constant;

public interface CrowdCoverConstant {

    /**
     * 合格学生 key
     */
    String QUALIFIED_STUDENTS = "qualifiedStudents";

    /**
     * 人群分隔符
     */
    String SPLIT_CROWD = "###CROWD_SPLIT###";
}
