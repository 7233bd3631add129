/*
 * Maps one row of the STUWORK_IE_PROJECT table through MyBatis-Plus, binding each field to the
 * column named in its TableField annotation and inheriting tenant and base columns from
 * TenantBasicEntity. Lombok generates accessors, and equals and hashCode include the superclass
 * fields.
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

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 *  实体类
 */
@Data
@TableName("STUWORK_IE_PROJECT")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "Project对象", description = "国际交流-项目立项")
public class Project extends TenantBasicEntity {

    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

	@ApiModelProperty("批次id")
	@TableField("BATCH_ID")
	private java.lang.String batchId;
	@ApiModelProperty("项目名称")
	@TableField("PROJECT_NAME")
	private java.lang.String projectName;
	@ApiModelProperty("项目周期")
	@TableField("PROJECT_PERIOD")
	private java.lang.String projectPeriod;
	/**
	 * ToStringSerializer writes the id as a JSON string, so 1234567890123456789 becomes
	 * "1234567890123456789" and JavaScript clients keep every digit past 2^53; a null goes through
	 * BaseDataNullJsonSerializer instead.
	 */
	@ApiModelProperty("学院")
	@TableField("DEPT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private  Long deptId;
	@ApiModelProperty("项目类别")
	@TableField("PROJECT_CATEGORY")
	private java.lang.String projectCategory;
	@ApiModelProperty("目的地")
	@TableField("DESTINATION")
	private java.lang.String destination;
	@ApiModelProperty("选派总规模")
	@TableField("SCALE")
	private Integer scale;
	@ApiModelProperty("是否立项")
	@TableField("IS_APPROVAL")
	private java.lang.String isApproval;
	/**
	 * Serialized the same way as deptId.
	 */
	@ApiModelProperty("项目负责人")
	@TableField("PROJECT_PRINCIPAL")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long projectPrincipal;
	@ApiModelProperty("评定项目等级")
	@TableField("RATING")
	private java.lang.String rating;
	@ApiModelProperty("资助金额")
	@TableField("SUPPORT_AMOUNT")
	private Integer supportAmount;
	@ApiModelProperty("是否结项")
	@TableField("IS_POST")
	private String isPost;
	/**
	 * Kept as text, so the yyyy-MM-dd patterns describe the expected form, and the column stores
	 * whatever string is set.
	 */
	@ApiModelProperty("结项日期")
	@TableField("POST_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private java.lang.String postTime;

}
