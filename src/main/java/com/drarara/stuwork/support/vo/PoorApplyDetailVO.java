/*
 * Carries one hardship-subsidy application detail record to and from the API, extending the
 * PoorApplyDetail entity with query and display fields. Lombok's @Data generates the accessors,
 * and equals/hashCode also compare the inherited entity fields because callSuper is true.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.basedata.vo.StuVO;
import com.drarara.stuwork.support.entity.PoorApplyDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * 困难补助申请明细视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "PoorApplyDetailVO对象", description = "困难补助申请明细")
public class PoorApplyDetailVO extends PoorApplyDetail {
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * Nested student view object, so one response carries the student's attributes alongside the
	 * application itself.
	 */
	@ApiModelProperty(value = "学生信息")
	private StuVO stu;

	@ApiModelProperty(value = "补助项目名称")
	private String supportName;

	@ApiModelProperty(value = "补助等级")
	private String supportGrade;

	@ApiModelProperty(value = "院系id")
	private String deptId;

	@ApiModelProperty(value = "专业id")
	private String majorId;

	@ApiModelProperty(value = "年级")
	private String grade;

	@ApiModelProperty(value = "班级id")
	private String classId;

	@ApiModelProperty(value = "银行卡号")
	private String bankNumber;

	@ApiModelProperty(value = "贫困等级")
	private String povertyLevel;

	/**
	 * BigDecimal keeps these income amounts as exact decimal values, avoiding binary
	 * floating-point rounding in money figures.
	 */
	@ApiModelProperty(value = "家庭年收入")
	private BigDecimal annualHouseholdIncome;

	@ApiModelProperty(value = "人均月收入")
	private BigDecimal avgMonthlyIncome;

	@ApiModelProperty(value = "家庭人口数")
	private Integer familySize;

	/**
	 * The three support range fields are single Strings here, whereas PoorItemVO carries its
	 * ranges as lists of strings.
	 */
	@ApiModelProperty(value = "补助民族范围")
	private String supportNationRange;

	@ApiModelProperty(value = "补助省份范围")
	private String supportProvinceRange;

	@ApiModelProperty(value = "补助学校范围")
	private String supportSchoolRange;

	@ApiModelProperty(value = "资助类别")
	private String supportCategory;

}
