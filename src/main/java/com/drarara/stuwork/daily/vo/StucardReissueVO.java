/*
 * Extends the student card reissue entity with fields for display and querying: student,
 * department, major and class identifiers with their names, names for the reissue type, reason,
 * approval status and data source, and personal details. Both Date fields use yyyy-MM-dd when
 * bound from request parameters and when written as JSON. Lombok generates the accessors, and
 * equality also compares the inherited entity fields.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.stuwork.daily.entity.StucardReissue;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学生证补办表 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StucardReissueVO对象", description = "学生证补办")
public class StucardReissueVO extends StucardReissue {
	private static final long serialVersionUID = 1L;
	/**
	 * Free-text keyword for quick searches, separate from the structured filter fields below.
	 */
	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value="学号")
    private String studentNo;

    @ApiModelProperty(value="姓名")
    private String studentName;

    @ApiModelProperty(value="院系id")
    private String deptId;

    @ApiModelProperty(value="院系名称")
    private String deptName;

    @ApiModelProperty(value="专业id")
    private String majorId;

    @ApiModelProperty(value="专业名称")
    private String majorName;

    @ApiModelProperty(value="年级")
    private String grade;

    @ApiModelProperty(value="班级id")
    private String classId;

    @ApiModelProperty(value="班级名称")
    private String className;

    @ApiModelProperty(value="补办类型")
    private String reissueTypeName;

    @ApiModelProperty(value="补办原因")
    private String reissueReasonName;

    @ApiModelProperty(value="审核状态名称")
    private String approvalStatusName;

    @ApiModelProperty(value="数据来源名称")
    private String dataSourcesName;

	/**
	 * Array form, so one object can carry several reissue type values, next to the single display
	 * name in reissueTypeName.
	 */
	@ApiModelProperty(value="补办类型")
	private String[] reissueTypeArray;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYearName;

	/**
	 * 学期
	 */
	@ApiModelProperty(value = "学期")
	private String schoolTermName;

	/**
	 * 性别
	 */
	@ApiModelProperty(value = "性别")
	private String sex;

	/**
	 * 民族
	 */
	@ApiModelProperty(value = "民族")
	private String nation;

	/**
	 * 出生日期
	 */
	@ApiModelProperty(value = "出生日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date birthday;

	/**
	 * 籍贯
	 */
	@ApiModelProperty(value = "籍贯")
	private String nativePlaceName;

	/**
	 * 家庭详细地址
	 */
	@ApiModelProperty(value = "家庭详细地址")
	private String familyDetailAddress;

	/**
	 * 入学日期
	 */
	@ApiModelProperty(value = "入学日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date enrollmentDate;

	/**
	 * This and the other string date fields stand beside their Date counterparts, and nothing in
	 * this class keeps each pair in step, so whoever fills one must fill the other.
	 */
	@ApiModelProperty(value = "出生日期(字符串)")
	private String birthdayStr;

	@ApiModelProperty(value = "入学日期(字符串)")
	private String enrollmentDateStr;

	@ApiModelProperty(value = "补办时间(字符串)")
	private String reissueTimeStr;

	/**
	 * Held as text, not a number, so any counting or comparison must parse it first.
	 */
	@ApiModelProperty(value = "补办次数")
	private String reissueCount;

	@ApiModelProperty(value = "家庭地址")
	private String familyAddress;

	@ApiModelProperty(value = "家庭地址名称")
	private String familyAddressName;
}
