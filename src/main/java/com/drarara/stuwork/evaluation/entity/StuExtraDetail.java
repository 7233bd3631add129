/*
 * Maps each row of STUWORK_EVAL_EXTRA to one extra-point line item. The item is tied by the Long
 * columns STU_EXTRA_ID and EXTRA_ID to an application and to a scoring item. It also carries a
 * score, a count, its own review status, attachment data and the award or project details. Both
 * ids are written to JSON as strings by ToStringSerializer, so 64-bit values above 2^53 keep every
 * digit in JavaScript clients. Null ids are handled by BaseDataNullJsonSerializer instead. The
 * score is a BigDecimal, so a value such as 0.1 is stored exactly rather than as a binary
 * approximation. Rank, grade and award date are kept as free strings, so the entity checks neither
 * format nor order.
 */
package com.drarara.stuwork.evaluation.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 学生附加分申请明细 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_EVAL_EXTRA")
@ApiModel(value = "StuExtraDetail对象", description = "综合测评-学生附加分明细")
public class StuExtraDetail extends TenantBasicEntity {

	/**
	 * Same fixed version as the application entity. Compatible field additions keep older
	 * serialized detail objects readable, and incompatible changes are not detected.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 学生附加分ID
	 */
	@ApiModelProperty(value = "学生附加分ID")
	@TableField("STU_EXTRA_ID")
	@JsonSerialize(using= ToStringSerializer.class,nullsUsing= BaseDataNullJsonSerializer.class)
	private Long stuExtraId;
	/**
	 * 附加分项ID
	 */
	@ApiModelProperty(value = "附加分项ID")
	@TableField("EXTRA_ID")
	@JsonSerialize(using=ToStringSerializer.class,nullsUsing=BaseDataNullJsonSerializer.class)
	private Long extraId;
	/**
	 * 分数
	 */
	@ApiModelProperty(value = "分数")
	@TableField("SCORE")
	private BigDecimal score;
	/**
	 * 次数
	 */
	@ApiModelProperty(value = "次数")
	@TableField("COUNT")
	private Integer count;
	/**
	 * 附加项审核状态
	 */
	@ApiModelProperty(value = "附加项审核状态")
	@TableField("STATUS")
	private String status;
	/**
	 * 附件
	 */
	@ApiModelProperty(value = "附件")
	@TableField("ATTACHMENT")
	private String attachment;
	/**
	 * 申请说明
	 */
	@ApiModelProperty(value = "申请说明")
	@TableField("REMARK")
	private String remark;
	/**
	 * 附件名称
	 */
	@ApiModelProperty(value = "附件名称")
	@TableField("ATTACHMENT_NAME")
	private String attachmentName;

	/**
	 * 附加项数据来源
	 */
	@ApiModelProperty(value = "附加项数据来源")
	@TableField("DATA_SOURCE")
	private String dataSource;

	/**
	 * 所属项目类型
	 */
	@ApiModelProperty(value = "所属项目类型")
	@TableField("PROJECT_TYPE")
	private String projectType;

	/**
	 * 主办机构/单位
	 */
	@ApiModelProperty(value = "主办机构/单位")
	@TableField("HOST_ORGANIZATION")
	private String hostOrganization;

	/**
	 * 所属项目名称
	 */
	@ApiModelProperty(value = "所属项目名称")
	@TableField("PROJECT_NAME")
	private String projectName;

	/**
	 * 获得名次
	 */
	@ApiModelProperty(value = "获得名次")
	@TableField("PROJECT_ACCESS_RANK")
	private String projectAccessRank;

	/**
	 * 获奖/立项/发表/授权时间
	 */
	@ApiModelProperty(value = "获奖/立项/发表/授权时间")
	@TableField("PROJECT_ACCESS_DATE")
	private String projectAccessDate;

	/**
	 * 认证说明
	 */
	@ApiModelProperty(value = "认证说明")
	@TableField("APPROVE_REMARK")
	private String approveRemark;

	/**
	 * 获得项目等级/分数
	 */
	@ApiModelProperty(value = "获得项目等级/分数")
	@TableField("PROJECT_ACCESS_GRADE")
	private String projectAccessGrade;
}
