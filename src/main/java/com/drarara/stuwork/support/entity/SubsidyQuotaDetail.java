/*
 * Records one allocation line of a subsidy quota scheme in STUWORK_SUBSIDY_QUOTA_DETAIL: the
 * scheme, and the college, major, grade and class it applies to, with the number of places, the
 * amount and the college headcount. Apply-detail rows carry a quotaDetailId described as pointing
 * at such a line. Ids are sent to JSON as strings, but classId routes nulls through
 * BaseDataNullJsonSerializer rather than NumNullJsonSerializer, and grade, though a Long, is
 * written as a plain number. quotaAmount is an Integer, so unlike the BigDecimal amounts on
 * applications it holds whole units only.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 实体类
 *
 *
 */
@Data
@TableName("STUWORK_SUBSIDY_QUOTA_DETAIL")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SubsidyQuotaDetail对象", description = "助学金名额分配明细")
public class SubsidyQuotaDetail extends TenantBasicEntity {

	/**
	 * Fixed version for Java serialization; changing it breaks reading instances serialized under
	 * the old value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 方案ID
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "分配方案ID")
	@TableField("SCHEME_ID")
	private Long schemeId;
	/**
	 * 部门ID
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "学院ID")
	@TableField("DEPT_ID")
	private Long deptId;
	/**
	 * 专业ID
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "专业ID")
	@TableField("MAJOR_ID")
	private Long majorId;
	/**
	 * 年级
	 */
	@ApiModelProperty(value = "年级")
	@TableField("GRADE")
	private Long grade;

	/**
	 * 名额
	 */
	@ApiModelProperty(value = "名额")
	@TableField("QUOTA_COUNT")
	private Integer quotaCount;
	/**
	 * 分配金额
	 */
	@ApiModelProperty(value = "分配金额")
	@TableField("QUOTA_AMOUNT")
	private Integer quotaAmount;
	/**
	 * 学院总人数
	 */
	@ApiModelProperty(value = "学院总人数")
	@TableField("TOTAL_COUNT")
	private Integer totalCount;

	/**
	 * 班级id
	 */
	@ApiModelProperty("班级ID")
	@TableField("CLASS_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;
	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	@TableField("NOTE")
	private String note;
	/**
	 * 附件
	 */
	@ApiModelProperty(value = "附件")
	@TableField("ATTACHMENT")
	private String attachment;

	/**
	 * 是否是班级名额
	 */
	@ApiModelProperty(value = "是否是班级名额")
	@TableField("IS_CLASS_QUOTA")
	private String isClassQuota;

}
