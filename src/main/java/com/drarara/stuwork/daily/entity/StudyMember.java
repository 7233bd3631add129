/*
 * Maps one row of STUWORK_STUDY_MEMBER to a Java object through MyBatis-Plus, with each field
 * bound to its column by @TableField and the common columns inherited from BasicEntity. Lombok's
 * @Data generates the accessors, and @EqualsAndHashCode(callSuper = true) makes equality and
 * hashing include the inherited fields as well as those declared here.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_STUDY_MEMBER")
@ApiModel(value = "StudyMember对象", description = "研修人员")
public class StudyMember extends BasicEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * Held as a text code rather than an enum, so comparisons must match the two-digit strings
	 * exactly, leading zero included.
	 */
	@ApiModelProperty(value = "人员身份 01专家 02学员")
	@TableField("MEMBER_STATUS")
	private String memberStatus;

	@ApiModelProperty(value = "姓名")
	@TableField("MEMBER_NAME")
	private String memberName;

	@ApiModelProperty(value = "性别")
	@TableField("MEMBER_SEX")
	private String memberSex;

	@ApiModelProperty(value = "身份证号")
	@TableField("ID_NO")
	private String idNo;

	/**
	 * Both form binding and Jackson use a date-only pattern on a LocalDateTime, so JSON output
	 * carries only the date and drops any time of day stored in the column.
	 */
	@ApiModelProperty(value = "出生日期")
	@TableField("BIRTHDAY")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private LocalDateTime birthday;

	@ApiModelProperty(value = "政治面貌")
	@TableField("POLITICS_CODE")
	private String politicsCode;

	@ApiModelProperty(value = "手机号")
	@TableField("MEMBER_PHONE")
	private String memberPhone;

	@ApiModelProperty(value = "邮箱")
	@TableField("MEMBER_EMAIL")
	private String memberEmail;

	@ApiModelProperty(value = "邮寄地址")
	@TableField("POSTAL_ADDRESS")
	private String postalAddress;

	@ApiModelProperty(value = "邮编")
	@TableField("POSTAL_CODE")
	private String postalCode;

	/**
	 * Uses the same date-only formatting as birthday, so any time part does not appear in JSON.
	 */
	@ApiModelProperty(value = "参加工作日期")
	@TableField("WORK_DATE")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private LocalDateTime workDate;

	@ApiModelProperty(value = "工作单位")
	@TableField("WORK_ORGANIZATION")
	private String workOrganization;

	@ApiModelProperty(value = "职务")
	@TableField("CURRENT_POSITION")
	private String currentPosition;

	@ApiModelProperty(value = "职称")
	@TableField("CURRENT_TITLE")
	private String currentTitle;

	@ApiModelProperty(value = "租户id")
	@TableField("TENANT_ID")
	private String tenantId;

	@ApiModelProperty(value = "流程状态")
	@TableField("APPROVAL_STATUS")
	private String approvalStatus;

	@ApiModelProperty(value = "流程id")
	@TableField("FLOW_ID")
	private String flowId;

	@ApiModelProperty(value = "ffid")
	@TableField("FFID")
	private String ffid;

}
