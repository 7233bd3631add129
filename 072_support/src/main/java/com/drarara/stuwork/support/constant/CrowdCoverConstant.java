/*
 * Holds a result key and a multi-character delimiter string for crowd-cover data.
 */
package com.drarara.stuwork.support.constant;

public interface CrowdCoverConstant {

	public static final String QUALIFIED_STUDENTS = "qualifiedStudents";

	public static final String SPLIT_CROWD = "$#CROWD_SPLIT#$";

}
