/*
 * Maps one reported public-opinion incident to a row of STUWORK_PUBLIC_OPINION through
 * MyBatis-Plus, binding each field to its upper-case column by @TableField and inheriting the
 * shared tenant and audit fields from TenantBasicEntity. Lombok's @Data supplies the accessors,
 * and because callSuper is set, equals and hashCode also compare the inherited fields. Jackson and
 * Spring annotations decide how the same object travels as JSON and as request parameters. userId
 * is written out as a JSON string, so clients that hold numbers as doubles keep every digit of ids
 * above 2^53.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 舆情上报
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_PUBLIC_OPINION")
@ApiModel(value = "PublicOpinion对象", description = "舆情上报")
public class PublicOpinion extends TenantBasicEntity {

	/**
	 * Pinned serial version: Java serialization compares it when reading an instance back, so
	 * changing it makes earlier serialized copies unreadable. The startTime field below parses and
	 * prints with the same second-precision pattern, so a value a client sends in that form
	 * returns in that form.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 用户id
	 */
	@ApiModelProperty(value = "用户id")
	@TableField("USER_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long userId;
	/**
	 * 上报学年
	 */
	@ApiModelProperty(value = "上报学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;
	/**
	 * 舆情发生时间
	 */
	@ApiModelProperty(value = "舆情发生时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@TableField("START_TIME")
	private Date startTime;
	/**
	 * 舆情上报内容
	 */
	@ApiModelProperty(value = "舆情上报内容")
	@TableField("OPINION_CONTENT")
	private String opinionContent;
	/**
	 * 舆情涉及人员
	 */
	@ApiModelProperty(value = "舆情涉及人员")
	@TableField("OPINION_PERSON")
	private String opinionPerson;
	/**
	 * 舆情搜集途径
	 */
	@ApiModelProperty(value = "舆情搜集途径")
	@TableField("OPINION_SOURCE")
	private String opinionSource;
	/**
	 * 起因说明
	 */
	@ApiModelProperty(value = "起因说明")
	@TableField("REASON")
	private String reason;
	/**
	 * 附件地址
	 */
	@ApiModelProperty(value = "附件地址")
	@TableField("ATTACHMENT_URL")
	private String attachmentUrl;
	/**
	 * 备注
	 */
	@ApiModelProperty(value = "备注")
	@TableField("REMARK")
	private String remark;
	/**
	 * 租户id
	 */
	@ApiModelProperty(value = "租户id")
	@TableField("TENANT_ID")
	private String tenantId;
	/**
	 * 舆情级别
	 */
	@ApiModelProperty(value = "舆情级别")
	@TableField("OPINION_LEVEL")
	private String opinionLevel;

}
