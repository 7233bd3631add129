package com.drarara.stuwork.honor.constant;

/**
 * @Description: 表单不同组件之间达成一致性传参要求
 */
public interface CrowdCoverConstant {
	/**
	 * 荣誉申请-达成标准 - 满足达标的学生列表
	 */
	String QUALIFIED_STUDENTS = "qualifiedStudents";

	/**
	 * 对象拼接字符串反序列化约定字符串
	 */
	 String SPLIT_CROWD = "$#CROWD_SPLIT#$";
}
