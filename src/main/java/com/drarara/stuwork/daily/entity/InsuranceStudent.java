/*
 * Maps one row of the STUWORK_INSURANCE_STUDENT table through MyBatis-Plus, linking a student to a
 * batch and an insurance type and holding identity, location, contact, bank, attachment and
 * payment details for that enrolment. Lombok's @Data generates the accessors, and
 * @EqualsAndHashCode(callSuper = true) makes equality and hash codes include the fields inherited
 * from the tenant base entity, not just those declared here. Jackson and Spring annotations
 * control how the object travels as JSON and as bound request parameters. The three Long IDs are
 * written as strings, and every Date uses a day-only pattern.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 *  实体类
 */
@Data
@TableName("STUWORK_INSURANCE_STUDENT")
@ApiModel(value = "InsuranceStudent对象", description = "参保学生管理表")
@EqualsAndHashCode(callSuper = true)
public class InsuranceStudent extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * ToStringSerializer writes the 64-bit ID as a JSON string, because JavaScript numbers lose
	 * precision above 2^53. A null ID goes through BaseDataNullJsonSerializer rather than
	 * Jackson's default null output.
	 */
	@ApiModelProperty(value = "学生ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField(value = "STUDENT_ID")
	private Long studentId;

	/**
	 * Uses the same string and null serialization as studentId, so all three ID fields reach JSON
	 * clients in one consistent form.
	 */
	@ApiModelProperty(value = "批次ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField(value = "BATCH_ID")
	private Long batchId;

	@ApiModelProperty(value = "险种ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField(value = "INSURANCE_TYPE_ID")
	private Long insuranceTypeId;

	@ApiModelProperty(value = "开户银行")
	@TableField(value = "DEPOSIT_BANK")
	private String depositBank;

	@ApiModelProperty(value = "开户银行卡号")
	@TableField(value = "BANK_CARD_NO")
	private String bankCardNo;

	@ApiModelProperty(value = "缴费状态")
	@TableField(value = "PAY_STATUS")
	private String payStatus;

	@ApiModelProperty(value = "缴费时间")
	@JsonFormat(pattern="yyyy-MM-dd")
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@TableField(value = "PAY_TIME")
	private Date payTime;

	/**
	 * This is a String column, so code must compare it with "0" or "1" as text, not as numbers.
	 */
	@ApiModelProperty(value = "数据来源 0学生申请 1手动新增")
	@TableField(value = "DATA_SOURCES")
	private String dataSources;

	/**
	 * Stored as text like dataSources, so checks must compare with the strings "0" and "1".
	 */
	@ApiModelProperty(value = "参保状态,0不参保,1已参保")
	@TableField(value = "insurance_status")
	private String insuranceStatus;

	@ApiModelProperty(value = "证件类型")
	@TableField(value = "id_type")
	private String idType;

	@ApiModelProperty(value = "证件类型")
	@TableField(value = "id_card")
	private String idCard;

	@ApiModelProperty(value = "省份id")
	@TableField(value = "province_id")
	private String provinceId;

	@ApiModelProperty(value = "地市id")
	@TableField(value = "city_id")
	private String cityId;

	@ApiModelProperty(value = "国际所在地区")
	@TableField(value = "international_location")
	private String internationalLocation;

	/**
	 * Has the same day-only format pair as payTime, so JSON and bound parameters must both use
	 * yyyy-MM-dd.
	 */
	@ApiModelProperty(value = "出生日期")
	@JsonFormat(pattern="yyyy-MM-dd")
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@TableField(value = "birthday")
	private Date birthday;

	/**
	 * The enrolment date follows the same yyyy-MM-dd rule for JSON and for parameter binding as
	 * birthday.
	 */
	@ApiModelProperty(value = "入学日期")
	@JsonFormat(pattern="yyyy-MM-dd")
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@TableField(value = "enroll_date")
	private Date enrollDate;

	@ApiModelProperty(value = "联系地址")
	@TableField(value = "contact_addr")
	private String contactAddr;

	@ApiModelProperty(value = "联系邮编")
	@TableField(value = "contact_zip_code")
	private String contactZipCode;

	@ApiModelProperty(value = "联系电话")
	@TableField(value = "contact_phone")
	private String contactPhone;

	@ApiModelProperty(value = "备注")
	@TableField(value = "bz")
	private String bz;

	@ApiModelProperty(value = "个人签名图片")
	@TableField(value = "signature_url")
	private String signatureUrl;

	@ApiModelProperty(value = "总分校编码")
	@TableField(value = "main_branch_code")
	private String mainBranchCode;

	@ApiModelProperty(value = "证件有效期")
	@TableField(value = "ID_VALIDITY")
	private String idValidity;

	@ApiModelProperty(value = "学历")
	@TableField(value = "EDUCATION")
	private String education;

	@ApiModelProperty(value = "民族")
	@TableField(value = "NATION")
	private String nation;

	@ApiModelProperty(value = "是否需要实体社保卡")
	@TableField(value = "IS_SOCIAL_SECURITY_CARD")
	private String isSocialSecurityCard;

	@ApiModelProperty(value = "实体社保卡附件")
	@TableField(value = "SOCIAL_SECURITY_CARD_FJ")
	private String socialSecurityCardFj;

	@ApiModelProperty(value = "是否使用共济缴费")
	@TableField(value = "IS_MUTUAL_AID_PAID")
	private String isMutualAidPaid;

	@ApiModelProperty(value = "共济缴费附件")
	@TableField(value = "MUTUAL_AID_PAID_FJ")
	private String mutualAidPaidFj;

	@ApiModelProperty(value = "医保缴费订单号")
	@TableField(value = "PAY_ORDER_NUMBER")
	private String payOrderNumber;

	/**
	 * Kept as a String column separate from payStatus, so updating one of them does not change the
	 * other.
	 */
	@ApiModelProperty(value = "是否支付成功")
	@TableField(value = "PAY_SUCCESS")
	private String paySuccess;

	@ApiModelProperty(value = "共济缴费成功附件")
	@TableField(value = "MUTUAL_PAID_SUCCESS_FJ")
	private String mutualPaidSuccessFj;

	@ApiModelProperty(value = "学生状态(示例学校)")
	@TableField(value = "STUDENT_STATUS_CUSTOM")
	private String studentStatusCustom;

	@ApiModelProperty(value = "国籍CODE(字典表), 字典NATIONALITY_CODE")
	@TableField(value = "NATIONALITY_CUSTOM")
	private String nationalityCustom;

}
