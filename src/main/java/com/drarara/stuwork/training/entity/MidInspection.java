/*
 * Maps one row of STUWORK_ST_MID_INSPECTION, the mid-term check of a training-centre project, as a
 * MyBatis-Plus entity over BasicEntity. It links to its project through projectId and declares its
 * own TENANT_ID column. It carries the funding figures, progress text, a result attachment and the
 * workflow link fields FLOW_ID, FFID, FID and APPROVAL_STATUS. Lombok @Data supplies the
 * accessors, and equals/hashCode include the inherited fields. receiveTime is bound and written as
 * yyyy-MM-dd only. projectId goes to JSON as a string, so a long id such as 1234567890123456789
 * keeps its exact digits in JavaScript clients, which lose precision above 2^53.
 */
package com.drarara.stuwork.training.entity;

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
 * 研修中心项目中期检查表 实体类
 */
@TableName("STUWORK_ST_MID_INSPECTION")
@ApiModel(value = "MidInspection对象", description = "研修中心项目中期检查表")
@EqualsAndHashCode(callSuper = true)
@Data
public class MidInspection extends BasicEntity {
	/**
	 * Version number for Java serialization. Adding or removing fields without changing it keeps
	 * old serialized data readable. Changing it makes that data unreadable. The two fund fields
	 * are labelled in units of ten thousand, so 1.5 is read as 15,000.
	 */
	private static final long serialVersionUID = 1L;
	/*项目ID*/
	@ApiModelProperty(value = "项目ID")
	@TableField(value = "PROJECT_ID" )
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = NumNullJsonSerializer.class)
	private Long projectId;
	/*已拨经费（万元）*/
	@ApiModelProperty(value = "已拨经费（万元）")
	@TableField(value = "ALLOCATED_FUNDS" )
	private Double allocatedFunds;
	/*已支出经费（万元）*/
	@ApiModelProperty(value = "已支出经费（万元）")
	@TableField(value = "ISSUED_FUNDS" )
	private Double issuedFunds;
	/*研究工作进展情况*/
	@ApiModelProperty(value = "研究工作进展情况")
	@TableField(value = "WORK_PROGRESS" )
	private String workProgress;
	/*代表性成果简介*/
	@ApiModelProperty(value = "代表性成果简介")
	@TableField(value = "RESULT_SUMMARY" )
	private String resultSummary;
	/*提交内容*/
	@ApiModelProperty(value = "提交内容")
	@TableField(value = "RECEIVE_CONTENT" )
	private String receiveContent;
	/*接收时间*/
	@ApiModelProperty(value = "接收时间")
	@TableField(value = "RECEIVE_TIME" )
	@DateTimeFormat(pattern="yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date receiveTime;
	/*租户id*/
	@ApiModelProperty(value = "租户ID")
	@TableField(value = "TENANT_ID" )
	private String tenantId;
	/*流程id*/
	@ApiModelProperty(value = "流程id")
	@TableField(value = "FLOW_ID" )
	private String flowId;
	/*表单编号*/
	@ApiModelProperty(value = "表单编号")
	@TableField(value = "FFID" )
	private String ffid;
	/*应用ID*/
	@ApiModelProperty(value = "应用ID")
	@TableField(value = "FID" )
	private String fid;
	/*审批状态flow_approval_status*/
	@ApiModelProperty(value = "审批状态（flow_approval_status）")
	@TableField(value = "APPROVAL_STATUS" )
	private String approvalStatus;
	/*阶段性成果附件*/
	@ApiModelProperty(value = "阶段性成果附件")
	@TableField(value = "RESULT_FILE" )
	private String resultFile;
}
