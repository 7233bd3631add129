/*
 * Maps one row of STUWORK_INSURANCE_STUDENT, linking a student to an insurance batch and an
 * insurance type, with bank account details, payment status and date, and how the record was
 * created. Lombok's @Data generates the accessors, and callSuper makes equality include the tenant
 * base entity's fields, so records whose own fields match but whose inherited fields differ are
 * unequal.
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

@Data
@TableName("STUWORK_INSURANCE_STUDENT")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "InsuranceStudent对象", description = "参保学生管理表")
public class InsuranceStudent extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Jackson's ToStringSerializer writes each of the three ID fields as a JSON string, so a large
	 * Long such as 1234567890123456789 reaches JavaScript clients without rounding. Null IDs go
	 * through BaseDataNullJsonSerializer instead.
	 */
	@ApiModelProperty("学生ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("STUDENT_ID")
	private Long studentId;

	@ApiModelProperty("批次ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("BATCH_ID")
	private Long batchId;

	@ApiModelProperty("险种ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("INSURANCE_TYPE_ID")
	private Long insuranceTypeId;

	@ApiModelProperty("开户银行")
	@TableField("DEPOSIT_BANK")
	private String depositBank;

	@ApiModelProperty("开户银行卡号")
	@TableField("BANK_CARD_NO")
	private String bankCardNo;

	@ApiModelProperty("缴费状态")
	@TableField("PAY_STATUS")
	private String payStatus;

	/**
	 * The same yyyy-MM-dd pattern drives both JSON output and request-parameter binding, so only
	 * the day part is written or accepted.
	 */
	@ApiModelProperty("缴费时间")
	@TableField("PAY_TIME")
	@JsonFormat(pattern="yyyy-MM-dd")
	@DateTimeFormat(pattern="yyyy-MM-dd")
	private Date payTime;

	@ApiModelProperty("数据来源 0学生申请 1手动新增")
	@TableField("DATA_SOURCES")
	private String dataSources;
}
