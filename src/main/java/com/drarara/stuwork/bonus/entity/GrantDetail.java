/*
 * Maps one row of the STUWORK_GRANT_DETAIL table through MyBatis-Plus, recording a grant amount
 * paid to a student for a given year and month, with tenant columns inherited from
 * TenantBasicEntity; Lombok generates the accessors and an equals that includes the parent's
 * fields.
 */
package com.drarara.stuwork.bonus.entity;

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
 * GrantDetail 实体类
 *
 */
@Data
@TableName("STUWORK_GRANT_DETAIL")
@ApiModel(value = "GrantDetail对象", description = "助学金发放明细表")
@EqualsAndHashCode(callSuper = true)
public class GrantDetail extends TenantBasicEntity {

    private static final long serialVersionUID = 1L;

	/**
	 * ASSIGN_ID lets MyBatis-Plus generate the ID on insert when none is set; Long IDs are written
	 * to JSON as strings so JavaScript clients keep full precision, and nulls go through
	 * BaseDataNullJsonSerializer.
	 */
	@ApiModelProperty("")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    @TableId(value = "id",type = IdType.ASSIGN_ID)
    private Long id;

	@ApiModelProperty("学生ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    @TableField(value = "STUDENT_ID")
    private Long studentId;

	/**
	 * Accepted as yyyy-MM-dd both in request parameters and in JSON, so any time of day is dropped
	 * in responses.
	 */
	@ApiModelProperty("申请时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
    @TableField(value = "APPLY_TIME")
    private Date applyTime;

	@ApiModelProperty("发放年度")
    @TableField(value = "GRANT_YEAR")
    private String grantYear;

	@ApiModelProperty("发放月份")
    @TableField(value = "GRANT_MONTH")
    private String grantMonth;

	/**
	 * BigDecimal keeps the amount exact, avoiding floating-point rounding.
	 */
	@ApiModelProperty("发放金额")
    @TableField(value = "GRANT_AMOUNT")
    private BigDecimal grantAmount;

	@ApiModelProperty("发放时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
    @TableField(value = "GRANT_TIME")
    private Date grantTime;

	@ApiModelProperty("备注")
    @TableField(value = "NOTE")
    private String note;


}
