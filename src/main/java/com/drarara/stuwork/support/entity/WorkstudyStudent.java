/*
 * Maps one row of STUWORK_WORKSTUDY_STUDENT, a student's placement in a work-study post, to a
 * MyBatis-Plus entity that inherits its common columns from BasicEntity. Lombok's @Data generates
 * the accessors, and equals and hashCode also compare the inherited fields. Each field is bound to
 * its column by name through @TableField, and Swagger reads the @ApiModelProperty labels.
 * studentId and postId go out in JSON as strings, so JavaScript clients keep every digit of a
 * 64-bit id. leaveTime is read from request parameters and from JSON, and written back, in the
 * yyyy-MM-dd pattern, so any time of day is dropped. State, approval, interview and wage values
 * are held as free strings, and this class checks none of them.
 */
package com.drarara.stuwork.support.entity;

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
import org.springframework.format.annotation.DateTimeFormat;

/**
 * WorkstudyStudent实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_WORKSTUDY_STUDENT")
@ApiModel(value = "WorkstudyStudent对象", description = "上岗学生")
public class WorkstudyStudent extends BasicEntity {

	/**
	 * Java serialization compares this value, so changing it stops earlier serialized instances
	 * from being read back.
	 */
	private static final long serialVersionUID =  1L;
	/**
	* 学生id
	*/
	@ApiModelProperty(value = "学生id")
	@TableField(value = "STUDENT_ID")
	@JsonSerialize(using= ToStringSerializer.class)
	private Long studentId;
	/**
	* 岗位id
	*/
	@ApiModelProperty(value = "岗位id")
	@TableField(value = "POST_ID")
	@JsonSerialize(using= ToStringSerializer.class)
	private Long postId;
	/**
	* 学年
	*/
	@ApiModelProperty(value = "学年")
	@TableField(value = "SCHOOL_YEAR")
	private String schoolYear;
	/**
	* 开户行
	*/
	@ApiModelProperty(value = "开户行")
	@TableField(value = "BANK_NAME")
	private String bankName;
	/**
	* 银行卡号
	*/
	@ApiModelProperty(value = "银行卡号")
	@TableField(value = "BANK_NO")
	private String bankNo;
	/**
	* 校内住址
	*/
	@ApiModelProperty(value = "校内住址")
	@TableField(value = "SCHOOL_ADDRESS")
	private String schoolAddress;
	/**
	* 贫困信息
	*/
	@ApiModelProperty(value = "贫困信息")
	@TableField(value = "POOR_LEVEL")
	private String poorLevel;
	/**
	* 家庭年收入
	*/
	@ApiModelProperty(value = "家庭年收入")
	@TableField(value = "ALNNUAL_INCOME")
	private String alnnualIncome;
	/**
	* 个人技能
	*/
	@ApiModelProperty(value = "个人技能")
	@TableField(value = "STUDENT_SKILL")
	private String studentSkill;
	/**
	* 申请说明
	*/
	@ApiModelProperty(value = "申请说明")
	@TableField(value = "APPLY_EXPLAIN")
	private String applyExplain;
	/**
	* 是否在岗
	*/
	@ApiModelProperty(value = "是否在岗")
	@TableField(value = "STUDENT_STATE")
	private String studentState;
	/**
	* 租户ID
	*/
	@ApiModelProperty(value = "租户ID")
	@TableField(value = "TENANT_ID")
	private String tenantId;
	/**
	* 离岗时间
	*/
	@ApiModelProperty(value = "离岗时间")
	@TableField(value = "LEAVE_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date leaveTime;
	/**
	* 离岗原因
	*/
	@ApiModelProperty(value = "离岗原因")
	@TableField(value = "LEAVE_REASON")
	private String leaveReason;
	/**
	* 流程ID
	*/
	@ApiModelProperty(value = "流程ID")
	@TableField(value = "FLOW_ID")
	private String flowId;
	/**
	* 审核状态
	*/
	@ApiModelProperty(value = "审核状态")
	@TableField(value = "APPROVAL_STATUS")
	private String approvalStatus;
	/**
	* 是否面试
	*/
	@ApiModelProperty(value = "是否面试")
	@TableField(value = "IS_INTERVIEW")
	private String isInterview;
	/**
	  * 在职工资
	  */
	@ApiModelProperty(value = "在职工资")
	@TableField(value = "STUDENT_WAGES")
	private String studentWages;
	/**
	 * 流程ID
	 */
	@ApiModelProperty(value = "流程ID")
	@TableField(value = "FFID")
	private String ffid;
	/**
	 *  应用id
	 */
	@ApiModelProperty(value = "应用id")
	@TableField(value = "FID")
	private String fid;

	/**
	 * Unlike the fields above it, phone has no Javadoc, and it names its column through the
	 * annotation's positional value. It maps the same way as the others and is a plain String with
	 * no format rule.
	 */
	@ApiModelProperty(value = "联系方式")
	@TableField("PHONE")
	private String phone;

}
