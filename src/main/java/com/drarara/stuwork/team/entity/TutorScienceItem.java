/*
 * Maps one row of the STUWORK_TUTOR_SCIENCE_ITEM table, a counselor's research project, to a Java
 * object through MyBatis-Plus, with tenant and base columns inherited from TenantBasicEntity.
 * Lombok generates accessors plus equals and hashCode that also compare the inherited fields, and
 * the @NotNull rules run only when a caller triggers Bean Validation.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * @className: TutorScienceItem
 * @description: 辅导员科研项目表
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TUTOR_SCIENCE_ITEM")
@ApiModel(value = "TutorScienceItem对象", description = "辅导员科研项目表")
public class TutorScienceItem extends TenantBasicEntity {
	/**
	 * Fixed so serialized instances stay readable after the class is recompiled.
	 */
	private static final long serialVersionUID = 1L;
	@ApiModelProperty("教工id")
	@TableField("TEACHER_ID")
	@NotNull(message = "教工id不能为空")
	private Long teacherId;

	@ApiModelProperty("项目名称")
	@TableField("PROJECT_NAME")
	@NotNull(message = "项目名称不能为空")
	private String projectName;

	@ApiModelProperty("项目级别")
	@TableField("PROJECT_LEVEL")
	@NotNull(message = "项目级别不能为空")
	private String projectLevel;

	@ApiModelProperty("项目编号")
	@TableField("PROJECT_NO")
	@NotNull(message = "项目编号不能为空")
	private String projectNo;

	/**
	 * Spring binding of request parameters and Jackson JSON both read and write this as a day-only
	 * yyyy-MM-dd string, so time of day is not kept.
	 */
	@ApiModelProperty("起始时间")
	@TableField("BEGIN_DATE")
	@NotNull(message = "起始时间不能为空")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date beginDate;

	@ApiModelProperty("结束时间")
	@TableField("END_DATE")
	@NotNull(message = "结束时间不能为空")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private String endDate;

	/**
	 * BigDecimal keeps exact decimal amounts without floating-point rounding.
	 */
	@ApiModelProperty("实到经费")
	@TableField("ACTUAL_FUND")
	@NotNull(message = "实到经费不能为空")
	private BigDecimal actualFund;

	@ApiModelProperty("本人位次")
	@TableField("SELF_RANK")
	@NotNull(message = "本人位次不能为空")
	private String selfRank;

	@ApiModelProperty("批准部门")
	@TableField("RATIFY_DEPT")
	@NotNull(message = "批准部门不能为空")
	private String ratifyDept;

	@ApiModelProperty("附件")
	@TableField("ANNEX_INFO")
	private String annexInfo;

}
