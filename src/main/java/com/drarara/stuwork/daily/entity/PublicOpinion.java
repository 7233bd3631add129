/*
 * Maps one row of STUWORK_PUBLIC_OPINION, a report of a public-opinion event, to a MyBatis-Plus
 * entity built on TenantBasicEntity. Lombok generates the accessors, and equality also compares
 * the inherited fields. userId is written to JSON as a string so that large Long ids stay exact in
 * JavaScript, and a null goes through NumNullJsonSerializer. startTime is the only typed date.
 * Request binding and JSON must both use the pattern yyyy-MM-dd HH:mm:ss, and a value in any other
 * shape fails to parse. Level, source and school year are free strings, so this class checks none
 * of their values.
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
 * 舆情上报实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_PUBLIC_OPINION")
@ApiModel(value = "PublicOpinion对象", description = "舆情上报")
public class PublicOpinion extends TenantBasicEntity {

	/**
	 * Fixed at 1L, so Java serialization accepts stored instances as long as this value is left
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 用户id
	*/
		@ApiModelProperty(value = "用户id")
		@TableField(value = "USER_ID")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		private Long userId;
	/**
	* 上报学年
	*/
		@ApiModelProperty(value = "上报学年")
		@TableField(value = "SCHOOL_YEAR")
		private String schoolYear;
	/**
	* 舆情发生时间
	*/
		@ApiModelProperty(value = "舆情发生时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")//入参时间格式化
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")//出参时间格式化
		@TableField(value = "START_TIME")
		private Date startTime;
	/**
	* 舆情上报内容
	*/
		@ApiModelProperty(value = "舆情上报内容")
		@TableField(value = "OPINION_CONTENT")
		private String opinionContent;
	/**
	* 舆情涉及人员
	*/
		@ApiModelProperty(value = "舆情涉及人员")
		@TableField(value = "OPINION_PERSON")
		private String opinionPerson;
	/**
	* 舆情搜集途径
	*/
		@ApiModelProperty(value = "舆情搜集途径")
		@TableField(value = "OPINION_SOURCE")
		private String opinionSource;
	/**
	* 起因说明
	*/
		@ApiModelProperty(value = "起因说明")
		@TableField(value = "REASON")
		private String reason;
	/**
	* 附件地址
	*/
		@ApiModelProperty(value = "附件地址")
		@TableField(value = "ATTACHMENT_URL")
		private String attachmentUrl;
	/**
	* 备注
	*/
		@ApiModelProperty(value = "备注")
		@TableField(value = "REMARK")
		private String remark;
	/**
	* 租户id
	*/
		@ApiModelProperty(value = "租户id")
		@TableField(value = "TENANT_ID")
		private String tenantId;
	/**
	* 舆情级别
	*/
		@ApiModelProperty(value = "舆情级别")
		@TableField(value = "OPINION_LEVEL")
		private String opinionLevel;


}
