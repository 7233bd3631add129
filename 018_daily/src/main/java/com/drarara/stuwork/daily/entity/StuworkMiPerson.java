/*
 * Maps one row of the STUWORK_MI_PERSON table to a MyBatis-Plus entity that extends
 * TenantBasicEntity, holding a student's identity, batch link, insured year, payment amount and
 * time, low-income flag, and contact and bank details. Lombok @Data generates the accessors, and
 * equals/hashCode also compare the superclass fields. On insert, MyBatis-Plus fills id itself
 * because of ASSIGN_ID. Jackson writes id as a string, and a null id goes through
 * BaseDataNullJsonSerializer instead. paidTime uses the "yyyy-MM-dd HH:mm:ss" pattern both when
 * request parameters are bound and when JSON is read or written.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * StuworkMiPerson 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_MI_PERSON")
@ApiModel(value = "StuworkMiPerson对象", description = "医保名单表")
public class StuworkMiPerson extends TenantBasicEntity {

	/**
	 * A fixed value stops Java serialization from deriving one from the class layout, so adding or
	 * removing fields does not on its own break reading earlier serialized instances.
	 */
	private static final long serialVersionUID = 1L;
	/**
	* 主键ID
	*/
		@ApiModelProperty(value = "主键ID")
		@TableId(value = "id", type = IdType.ASSIGN_ID)
		@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		private Long id;
	/**
	* 学生ID
	*/
		@ApiModelProperty(value = "学生ID")
		@TableField(value = "STUDENT_ID")
		private Long studentId;
	/**
	* 批次ID
	*/
		@ApiModelProperty(value = "批次ID")
		@TableField(value = "BATCH_ID")
		private Long batchId;
	/**
	* 姓名
	*/
		@ApiModelProperty(value = "姓名")
		@TableField(value = "PERSON_NAME")
		private String personName;
	/**
	* 学号
	*/
		@ApiModelProperty(value = "学号")
		@TableField(value = "STUDENT_NO")
		private String studentNo;
	/**
	* 证件号
	*/
		@ApiModelProperty(value = "证件号")
		@TableField(value = "ID_CARD")
		private String idCard;
	/**
	* 参保年度
	*/
		@ApiModelProperty(value = "参保年度")
		@TableField(value = "INSURED_YEAR")
		private String insuredYear;
	/**
	* 缴费金额
	*/
		@ApiModelProperty(value = "缴费金额")
		@TableField(value = "PAID_AMOUNT")
		private BigDecimal paidAmount;
	/**
	* 缴费时间
	*/
		@ApiModelProperty(value = "缴费时间")
		@TableField(value = "PAID_TIME")
		@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		private Date paidTime;
	/**
	* 是否低保
	*/
		@ApiModelProperty(value = "是否低保")
		@TableField(value = "IS_MINIMUM")
		private String isMinimum;
	/**
	* 低保账号
	*/
		@ApiModelProperty(value = "低保账号")
		@TableField(value = "MINIMUM_NO")
		private String minimumNo;
	/**
	* 联系电话
	*/
		@ApiModelProperty(value = "联系电话")
		@TableField(value = "TEL_NUMBER")
		private String telNumber;
	/**
	* 开户银行
	*/
		@ApiModelProperty(value = "开户银行")
		@TableField(value = "BANK_NAME")
		private String bankName;
	/**
	* 银行卡号
	*/
		@ApiModelProperty(value = "银行卡号")
		@TableField(value = "BANK_NUMBER")
		private String bankNumber;

}
