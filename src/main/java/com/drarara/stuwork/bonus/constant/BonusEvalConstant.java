/*
 * Holds yes/no flags as "1"/"0", zero-based grade indexes, and numeric thresholds kept as decimal
 * strings.
 */
package com.drarara.stuwork.bonus.constant;

public interface BonusEvalConstant {
	//是，否
	String YES = "1";
	String NO = "0";
	// 大一，大二，大三
	int GRADE_ONE = 0;
	int GRADE_TWO = 1;
	int GRADE_THREE = 2;
	// 考试成绩班级排名比率
	String CLASS_RANKING_RATIO_ONE = "0.1";
	String CLASS_RANKING_RATIO_TWO = "0.2";
	String CLASS_RANKING_RATIO_THREE = "0.35";
	// 学年专业内平均总积点
	String SCHOOL_YEAR_AVERAGE_POINT_ONE = "3";
	String SCHOOL_YEAR_AVERAGE_POINT_TWO = "2.8";
	String SCHOOL_YEAR_AVERAGE_POINT_THREE = "2.5";
	// 学期课程学分
	String SCHOOL_TERM_CREDIT = "15";
	// 考试课程成绩
	String COURSE_SCORE_PASS = "60";
	// 学期
	String SCHOOL_TERM_ONE = "1";
	String SCHOOL_TERM_TWO = "2";
}
