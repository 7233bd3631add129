/*
 * Maps one row of STUWORK_DY_PARTTIME_TUTOR, a counselor's request to teach part-time in a given
 * school year and semester, to a MyBatis-Plus entity that also serves as the Swagger-documented
 * JSON model. Each field names its column through @TableField, and Lombok generates accessors plus
 * an equals/hashCode that include the superclass fields.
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

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * ParttimeTutor实体类
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("STUWORK_DY_PARTTIME_TUTOR")
@ApiModel(value = "ParttimeTutor对象", description = "辅导员兼课审批流程")
public class ParttimeTutor extends BasicEntity {

	private static final long serialVersionUID = 1L;


	/**
	 * ToStringSerializer writes teacherId to JSON as a string, so 1234567890123456789 arrives as
	 * "1234567890123456789" and JavaScript clients, whose numbers lose precision above 2^53, keep
	 * the exact id.
	 */
	@ApiModelProperty(value = "教职工id")
	@TableField("TEACHER_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    private Long teacherId;
	@ApiModelProperty(value = "申请学年")
	@TableField("SCHOOL_YEAR")
    private String schoolYear;
	@ApiModelProperty(value = "申请学期")
	@TableField("SEMESTER")
    private String semester;
	@ApiModelProperty(value = "申请理由")
	@TableField("REASON")
    private String reason;
	/**
	 * One yyyy-MM-dd pattern covers both request-parameter binding and JSON, so "2021-09-01" is
	 * accepted either way, but any time of day held in the Date is dropped when written to JSON.
	 */
	@ApiModelProperty(value = "申请时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
	@TableField("APPLICATION_DATE")
    private Date applicationDate;
	@ApiModelProperty(value = "租户id")
	@TableField("TENANT_ID")
    private String tenantId;
	@ApiModelProperty(value = "流程id")
	@TableField("FLOW_ID")
    private String flowId;
	@ApiModelProperty(value = "审核状态")
	@TableField("APPROVAL_STATUS")
    private String approvalStatus;
	@ApiModelProperty(value = "数据来源")
	@TableField("DATA_SOURCES")
    private String dataSources;
	@ApiModelProperty(value = "流程表单id")
	@TableField("FFID")
    private String ffid;


}
