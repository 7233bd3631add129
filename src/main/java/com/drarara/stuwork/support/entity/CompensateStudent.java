/*
 * Holds one row of the STUWORK_COMPENSATE_STUDENT table, linking a student to a batch with the aid
 * type, amount owed, job details, workplace contact and an attachment; MyBatis-Plus maps each
 * field to the column named in its TableField annotation, and Lombok generates the accessors.
 * Equality and hash codes also compare the fields inherited from BasicEntity. The two Long IDs go
 * out in JSON as strings through Jackson's ToStringSerializer, so values above 2^53 keep their
 * precision in JavaScript clients, while null IDs are written by NumNullJsonSerializer. The amount
 * is a whole-number Integer, so fractional sums cannot be stored in this field.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 *  实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_COMPENSATE_STUDENT")
@ApiModel(value = "CompensateStudent对象", description = "基层就业补偿学生资助表")
public class CompensateStudent extends BasicEntity {

	/**
	 * Java serialization checks this fixed value rather than one computed from the class shape, so
	 * objects written before a field change can still be read afterwards.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 批次ID
	*/
		@ApiModelProperty(value = "批次ID")
		@TableField("BATCH_ID")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		private Long batchId;

	/**
	* 学生ID
	*/
		@ApiModelProperty(value = "学生ID")
		@TableField("STUDENT_ID")
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
		private Long studentId;

	/**
	* 补偿资助类型
	*/
		@ApiModelProperty(value = "补偿资助类型")
		@TableField("COMPENSATE_TYPE")
		private String compensateType;

	/**
	* 应发金额
	*/
		@ApiModelProperty(value = "应发金额")
		@TableField("AMOUNT")
		private Integer amount;

	/**
	* 工作地点
	*/
		@ApiModelProperty(value = "工作地点")
		@TableField("WORK_PLACE")
		private String workPlace;

	/**
	* 地址详情
	*/
		@ApiModelProperty(value = "地址详情")
		@TableField("DETAILED_PLACE")
		private String detailedPlace;

	/**
	* 工作岗位
	*/
		@ApiModelProperty(value = "工作岗位")
		@TableField("JOB")
		private String job;

	/**
	* 资助状态
	*/
		@ApiModelProperty(value = "资助状态")
		@TableField("status")
		private String status;

	/**
	* 服务年限
	*/
		@ApiModelProperty(value = "服务年限")
		@TableField("SERVICE_YEAR")
		private String serviceYear;

	/**
	* 单位联系人
	*/
		@ApiModelProperty(value = "单位联系人")
		@TableField("WORK_CONTACT_PERSON")
		private String workContactPerson;

	/**
	* 单位联系方式
	*/
		@ApiModelProperty(value = "单位联系方式")
		@TableField("WORK_CONTACT_PHONE")
		private String workContactPhone;

	/**
	* 附件
	*/
		@ApiModelProperty(value = "附件")
		@TableField("UPLOAD_FILE")
		private String uploadFile;

	/**
	* 附件名称
	*/
		@ApiModelProperty(value = "附件名称")
		@TableField("UPLOAD_FILE_NAME")
		private String uploadFileName;

	/**
	* 租户ID
	*/
		@ApiModelProperty(value = "租户ID")
		@TableField("TENANT_ID")
		private String tenantId;


}
