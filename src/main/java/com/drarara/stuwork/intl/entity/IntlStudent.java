/*
 * MyBatis-Plus entity mapped to table STUWORK_INTL_STUDENT. Each row ties a tenant, a project key
 * and a student key to that student's language test scores, approval and flow keys, withdrawal
 * flag and reason, contact phone, report and certificate fields, credit and honor notes. Lombok's
 * @Data supplies accessors, and equals/hashCode also compare the fields inherited from
 * BasicEntity. The two Long keys are written to JSON as strings through ToStringSerializer, so
 * JavaScript clients keep ids above 2^53 exact. Scores are BigDecimal, so half-band values such as
 * 6.5 are stored exactly. Yes/no flags such as isAbandon are plain Strings, not booleans.
 */
package com.drarara.stuwork.intl.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * Student实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_INTL_STUDENT")
@ApiModel(value = "Student对象", description = "国际交流学生表")
public class IntlStudent extends BasicEntity {

	/**
	 * Fixed serialization version, so changing it makes instances serialized under the old value
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 租户ID
	 */
		@ApiModelProperty(value = "租户ID")
		@TableField("TENANT_ID")
		private String tenantId;
	/**
	 * 项目主键
	 */
		@ApiModelProperty(value = "项目主键")
		@JsonSerialize(using = ToStringSerializer.class)
		@TableField("PROJECT_ID")
		private Long projectId;
	/**
	 * 学生主键
	 */
		@ApiModelProperty(value = "学生主键")
		@JsonSerialize(using = ToStringSerializer.class)
		@TableField("STUDENT_ID")
		private Long studentId;
	/**
	 * 成绩雅思
	 */
		@ApiModelProperty(value = "成绩雅思")
		@TableField("IELTS_SCORE")
		private BigDecimal ieltsScore;
	/**
	 * 托福
	 */
		@ApiModelProperty(value = "托福")
		@TableField("TOEFL_SCORE")
		private BigDecimal toeflScore;
	/**
	 * 四级
	 */
		@ApiModelProperty(value = "四级")
		@TableField("CET4_SCORE")
		private BigDecimal cet4Score;
	/**
	 * 六级
	 */
		@ApiModelProperty(value = "六级")
		@TableField("CET6_SCORE")
		private BigDecimal cet6Score;
	/**
	 * 专业四级
	 */
		@ApiModelProperty(value = "专业四级")
		@TableField("TEM4_SCORE")
		private BigDecimal tem4Score;
	/**
	 * 专业八级
	 */
		@ApiModelProperty(value = "专业八级")
		@TableField("TEM8_SCORE")
		private BigDecimal tem8Score;
	/**
	 * 法语
	 */
		@ApiModelProperty(value = "法语")
		@TableField("FRENCH_SCORE")
		private BigDecimal frenchScore;
	/**
	 * 德语
	 */
		@ApiModelProperty(value = "德语")
		@TableField("GERMAN_SCORE")
		private BigDecimal germanScore;
	/**
	 * 审核状态
	 */
		@ApiModelProperty(value = "审核状态")
		@TableField("APPROVAL_STATUS")
		private String approvalStatus;
	/**
	 * 流程主键
	 */
		@ApiModelProperty(value = "流程主键")
		@TableField("FLOW_ID")
		private String flowId;
	/**
	 * 表单主键
	 */
		@ApiModelProperty(value = "表单主键")
		@TableField("FFID")
		private String ffid;
	/**
	 * 是否放弃
	 */
		@ApiModelProperty(value = "是否放弃")
		@TableField("IS_ABANDON")
		private String isAbandon;
	/**
	 * 放弃原因
	 */
		@ApiModelProperty(value = "放弃原因")
		@TableField("ABANDON_REASON")
		private String abandonReason;
	/**
	 * 联系方式
	 */
		@ApiModelProperty(value = "联系方式")
		@TableField("PHONE")
		private String phone;
	/**
	 * 访学报告
	 */
		@ApiModelProperty(value = "访学报告")
		@TableField("VISITING_REPORT")
		private String visitingReport;
	/**
	 * 出入关证明页
	 */
		@ApiModelProperty(value = "出入关证明页")
		@TableField("CERTIFICATE_PAGE")
		private String certificatePage;
	/**
	 * 暂时用作总学分计算使用
	 */
		@ApiModelProperty(value = "暂时用作总学分计算使用")
		@TableField("CREDIT")
		private String credit;
	/**
	 * 是否提交访学报告
	 */
		@ApiModelProperty(value = "是否提交访学报告")
		@TableField("IS_SUBMIT_VISITING_REPORT")
		private String isSubmitVisitingReport;
	/**
	 * 荣誉信息
	 */
		@ApiModelProperty(value = "荣誉信息")
		@TableField("HONOR_REMARK")
		private String honorRemark;

	@Override
	public String toString() {
		// Each value is read through its getter and joined with string concatenation, so unset
		// fields print as "null" and scores print via BigDecimal.toString, e.g. ieltsScore=6.5. A
		// field added to this class does not appear here unless it is appended to this line by
		// hand.
		return "IntlStudent(tenantId=" + this.getTenantId() + ", projectId=" + this.getProjectId() + ", studentId=" + this.getStudentId() + ", ieltsScore=" + this.getIeltsScore() + ", toeflScore=" + this.getToeflScore() + ", cet4Score=" + this.getCet4Score() + ", cet6Score=" + this.getCet6Score() + ", tem4Score=" + this.getTem4Score() + ", tem8Score=" + this.getTem8Score() + ", frenchScore=" + this.getFrenchScore() + ", germanScore=" + this.getGermanScore() + ", approvalStatus=" + this.getApprovalStatus() + ", flowId=" + this.getFlowId() + ", ffid=" + this.getFfid() + ", isAbandon=" + this.getIsAbandon() + ", abandonReason=" + this.getAbandonReason() + ", phone=" + this.getPhone() + ", visitingReport=" + this.getVisitingReport() + ", certificatePage=" + this.getCertificatePage() + ", credit=" + this.getCredit() + ", isSubmitVisitingReport=" + this.getIsSubmitVisitingReport() + ", honorRemark=" + this.getHonorRemark() + ")";
	}
}
