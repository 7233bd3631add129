/*
 * Defines one spreadsheet row of bonus verification data for EasyExcel to read or write. Each
 * field annotated with ExcelProperty is matched to a sheet column by its exact header text, such
 * as school year, student number, ranks, course counts, scores and yes/no answers. Every such
 * column is held as a String, so cell contents arrive as text and any conversion to numbers or
 * dictionary values happens outside this class. The four fields marked ExcelIgnore are never taken
 * from or written to the sheet. They hold the student ID, class ID, class type dictionary key and
 * school year code, which other code sets.
 */
package com.drarara.stuwork.bonus.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.annotation.write.style.HeadRowHeight;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates accessors, and its equals and hashCode also include the fields inherited from
 * ExcelTemplate. HeadRowHeight sets the header row to 60 points when EasyExcel writes this
 * template. Header text must stay exactly as written, because changing it breaks the column
 * mapping for existing files.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@HeadRowHeight(60)
public class BonusVerificationTemplate extends ExcelTemplate {

	/**
	 * 评定学年
	 */
	@ApiModelProperty(value = "评定学年")
	@ExcelProperty(value = "*评定学年")
	private String schoolYear;

	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	@ExcelProperty(value = "*学号")
	private String studentNo;

	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	@ExcelProperty(value = "姓名")
	private String studentName;

	/**
	 * 是否休学、保留学籍
	 */
	@ApiModelProperty(value = "评定学年是否休学、保留学籍")
	@ExcelProperty(value = "*评定学年是否休学、保留学籍")
	private String isAbsentee;

	/**
	 * 综合测评人数
	 */
	@ApiModelProperty(value = "综合测评人数")
	@ExcelProperty(value = "*综合测评人数")
	private String evaluteNumber;

	/**
	 * 个人综测排名
	 */
	@ApiModelProperty(value = "个人综测排名")
	@ExcelProperty(value = "*个人综测排名")
	private String evaluteRank;

	/**
	 * 必修课门数
	 */
	@ApiModelProperty(value = "必修课门数")
	@ExcelProperty(value = "*必修课门数")
	private String requiredCourseNumber;

	/***
	 * 及格门数
	 */
	@ApiModelProperty(value = "及格门数")
	@ExcelProperty(value = "*及格门数")
	private String passCourseNumber;

	/***
	 * 成绩测评人数
	 */
	@ApiModelProperty(value = "成绩测评人数")
	@ExcelProperty(value = "*成绩测评人数")
	private String scoreNumber;

	/**
	 * 个人成绩排名
	 */
	@ApiModelProperty(value = "个人成绩排名")
	@ExcelProperty(value = "*个人成绩排名")
	private String studentRank;

	/**
	 * 平均成绩
	 */
	@ApiModelProperty(value = "")
	@ExcelProperty(value = "*平均成绩")
	private String averageScore;

	/**
	 * 评定学年单科最低成绩
	 */
	@ApiModelProperty(value = "")
	@ExcelProperty(value = "*评定学年单科最低成绩")
	private String lowestScore;

	/**
	 * 所评学年是否受过处分
	 */
	@ApiModelProperty(value = "所评学年是否受过处分")
	@ExcelProperty(value = "*所评学年是否受过处分或仍有未解除的处分")
	private String isDisciplined;

	/**
	 * 是否有校级及以上志愿服务经历
	 */
	@ApiModelProperty(value = "是否有校级及以上志愿服务经历")
	@ExcelProperty(value = "*评定学年是否有校级及以上志愿服务组织认定的志愿服务经历")
	private String isVolunteer;

	/**
	 * 是否通过英语四级考试
	 */
	@ApiModelProperty(value = "是否通过英语四级考试")
	@ExcelProperty(value = "*是否通过英语四级考试")
	private String isPassLevelFour;

	/**
	 * 体测成绩
	 */
	@ApiModelProperty(value = "体测成绩")
	@ExcelProperty(value = "*体测成绩")
	private String sportTestScore;

	/**
	 * 班级类型
	 */
	@ApiModelProperty(value = "班级类型")
	@ExcelProperty(value = "*班级类型")
	private String classType;

	/**
	 * 学生主键id
	 */
	@ExcelIgnore
	private Long studentId;

	/**
	 * 班级类型字典键
	 */
	@ApiModelProperty(value = "班级类型字典键")
	@ExcelIgnore
	private String classTypeDictKey;

	/**
	 * 学生班级ID
	 */
	@ApiModelProperty(value = "学生班级ID")
	@ExcelIgnore
	private Long classId;

	/**
	 * 学年code
	 */
	@ApiModelProperty(value = "学年code")
	@ExcelIgnore
	private String schoolYearCode;


}
