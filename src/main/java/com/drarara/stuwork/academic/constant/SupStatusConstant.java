package com.drarara.stuwork.academic.constant;

/**
 * 帮扶表常量接口
 */
public interface SupStatusConstant {

	/**
	 * 宣告
	 */
	//是否为此表做预操作的标识
	String HAVECREATE = "1";
	/**
	 * CREATING marks a list still being generated in the background. excuteForSecond refuses to
	 * run while a matching year and term record holds it.
	 */
	String NOTCREATE = "0";
	String CREATING = "2";

	/**
	 * 宣告零
	 */
	String ZEROSTR="0";
	/**
	 * This is an Integer, so compare it with equals rather than ==.
	 */
	Integer ZERO=0;

	/**
	 *宣告必修课及学业成绩常量值
	 */
	//必修课完成情况表示结果
	String COMPULSORYCOURSERESULT_COMPLETE="完成";
	/**
	 * These result strings are plain Chinese text, so they must match the stored values exactly.
	 */
	String COMPULSORYCOURSERESULT_UNCOMPLETE="未完成";


	/**
	 * 宣告系统配置常量key值
	 */
	//学业帮扶等级的key值
	String ACADEMIC_SUPPRORT_LEVEL="academic_support_level";
	//一级的value
	String LEVEL_ONE="1";
	//二级的value
	String LEVEL_TWO="2";
	//三级的value
	String LEVEL_THREE="3";
	//"/"符号
	String BACKSLASH="/";
	//","符号
	String COMMA=",";
	//一级判定原因-GPA
	String FIRST_REASON_SCORE="GPA:";
	//一级判定原因-班级排名
	String FIRST_REASON_COMPLETE="GPA班级排名百分比下降:";
	//一级判定原因班级排名查询sql中的
	String FIRST_DESCEND="百分比下降:";
	//二级判定原因-二课应完成学分
	String SECOND_REASON_SCORE="二课应完成学分:";
	//二级判定原因-二课必修
	String SECOND_REASON_COMPLETE="二课必修:";
	//成绩学期--1
	String FIRST_SCHOOLTERM="1";
	//成绩学期--2
	String SECOND_SCHOOLTERM="2";

	/**
	 * 统计时角色类型标识
	 */
	//年级管理员
	String DEPT_MANAGER="dept";
	//导师
	String TUTOR="counselor";

	//宣告成绩项目信息常量值
	String ACADEMICE_ITEM="academic_item";
	//三门核心的值
	String ITEM_CORE="1";
	//二课必修的值
	String ITEM_COMPULSORYCOURSE="2";

	//宣告学期信息常量值
	String SCHOOL_TERM="school_term";

}
