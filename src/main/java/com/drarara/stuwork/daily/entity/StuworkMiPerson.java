/*
 * Maps one row of the STUWORK_MI_PERSON table, a medical insurance roster entry, as a MyBatis-Plus
 * entity that also carries the fields inherited from TenantBasicEntity. Lombok generates the
 * accessors, and equals and hashCode compare the inherited fields as well as these. On insert with
 * a null id, MyBatis-Plus fills it through its ASSIGN_ID strategy. Jackson writes the id as a
 * string so that a 64-bit value keeps its precision in JavaScript clients, and a null id goes
 * through BaseDataNullJsonSerializer. paidTime uses the same yyyy-MM-dd HH:mm:ss pattern for JSON
 * and for request parameter binding, so one text form works both ways.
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
 * 医保名单表 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StuworkMiPerson对象", description = "医保名单表")
@TableName("STUWORK_MI_PERSON")
public class StuworkMiPerson extends TenantBasicEntity {

		/**
		 * Fixes the serialization version so that stored serialized instances stay readable after
		 * compatible changes. Each field below names its column through TableField or TableId, so
		 * renaming a Java field does not change the SQL column it maps to.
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
		@TableField("STUDENT_ID")
		private Long studentId;
		/**
		 * 批次ID
		 */
		@ApiModelProperty(value = "批次ID")
		@TableField("BATCH_ID")
		private Long batchId;
		/**
		 * 姓名
		 */
		@ApiModelProperty(value = "姓名")
		@TableField("PERSON_NAME")
		private String personName;
		/**
		 * 学号
		 */
		@ApiModelProperty(value = "学号")
		@TableField("STUDENT_NO")
		private String studentNo;
		/**
		 * 证件号
		 */
		@ApiModelProperty(value = "证件号")
		@TableField("ID_CARD")
		private String idCard;
		/**
		 * 参保年度
		 */
		@ApiModelProperty(value = "参保年度")
		@TableField("INSURED_YEAR")
		private String insuredYear;
		/**
		 * 缴费金额
		 */
		@ApiModelProperty(value = "缴费金额")
		@TableField("PAID_AMOUNT")
		private BigDecimal paidAmount;
		/**
		 * 缴费时间
		 */
		@ApiModelProperty(value = "缴费时间")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
		@TableField("PAID_TIME")
		private Date paidTime;
		/**
		 * 是否低保
		 */
		@ApiModelProperty(value = "是否低保")
		@TableField("IS_MINIMUM")
		private String isMinimum;
		/**
		 * 低保账号
		 */
		@ApiModelProperty(value = "低保账号")
		@TableField("MINIMUM_NO")
		private String minimumNo;
		/**
		 * 联系电话
		 */
		@ApiModelProperty(value = "联系电话")
		@TableField("TEL_NUMBER")
		private String telNumber;
		/**
		 * 开户银行
		 */
		@ApiModelProperty(value = "开户银行")
		@TableField("BANK_NAME")
		private String bankName;
		/**
		 * 银行卡号
		 */
		@ApiModelProperty(value = "银行卡号")
		@TableField("BANK_NUMBER")
		private String bankNumber;
		/**
		 * 缴费状态
		 */
		@ApiModelProperty(value = "缴费状态")
		@TableField("PAID_STATUS")
		private String paidStatus;


}
