/*
 * Holds one row of STUWORK_ALLOWANCE_APPLY_DETAIL for MyBatis-Plus: each private field is bound to
 * the column named in its @TableField, and whatever columns TenantBasicEntity declares come along
 * by inheritance. Jackson writes the Long ids through ToStringSerializer, so JSON carries them as
 * strings and clients that parse numbers as doubles keep every digit; a null id goes to
 * BaseDataNullJsonSerializer instead. The accessors store and return values unchanged, with no
 * checks. equals and hashCode both start from the parent's result and then fold in the same
 * sixteen fields in the same order.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 困难补助申请明细实体类
 */
@TableName("STUWORK_ALLOWANCE_APPLY_DETAIL")
@ApiModel(value = "AllowanceApplyDetail对象", description = "困难补助申请明细")
public class AllowanceApplyDetail extends TenantBasicEntity {
	/**
	 * A fixed serial version stops Java serialization from deriving one from the class shape, so
	 * adding or removing a field does not by itself make older serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 流程任务id
	 */
	@ApiModelProperty(value = "流程任务id")
	@TableField("TASK_ID")
	private String taskId;
	/**
	 * 学生id
	 */
	@ApiModelProperty(value = "学生ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("STUDENT_ID")
	private Long studentId;
	/**
	 * 批次id
	 */
	@ApiModelProperty(value = "批次ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("BATCH_ID")
	private Long batchId;
	/**
	 * 申请项目ID
	 */
	@ApiModelProperty(value = "项目ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("ITEM_ID")
	private Long itemId;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;
	/**
	 * 审批状态
	 */
	@ApiModelProperty(value = "审核状态")
	@TableField("APPROVAL_STATUS")
	private String approvalStatus;
	/**
	 * 流程实例id
	 */
	@ApiModelProperty(value = "流程实例id")
	@TableField("FLOW_ID")
	private String flowId;
	/**
	 * 应用实例id
	 */
	@ApiModelProperty(value = "应用实例id")
	@TableField("FFID")
	private String ffid;
	/**
	 * 认定等级
	 */
	@ApiModelProperty(value = "认定等级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	@TableField("ALLOWANCE_GRADE_ID")
	private Long allowanceGradeId;
	/**
	 * 认定金额
	 */
	@ApiModelProperty(value = "认定金额")
	@TableField("ALLOWANCE_AMOUNT")
	private BigDecimal allowanceAmount;
	/**
	 * 申请理由
	 */
	@ApiModelProperty(value = "申请理由")
	@TableField("APPLY_REASON")
	private String applyReason;
	/**
	 * 申请附件
	 */
	@ApiModelProperty(value = "申请附件")
	@TableField("APPLY_ANNEX")
	private String applyAnnex;
	/**
	 * 批量审批状态
	 */
	@ApiModelProperty(value = "批量审批状态")
	@TableField("BATCH_APPROVE_STATUS")
	private String batchApproveStatus;
	/**
	 * 批量审批意见
	 */
	@ApiModelProperty(value = "批量审批意见")
	@TableField("BATCH_APPROVE_OPINION")
	private String batchApproveOpinion;
	/**
	 * 流程表单应用版本id，不同版本的fid不同
	 */
	@ApiModelProperty(value = "fid 流程表单应用版本id，不同版本的fid不同")
	@TableField("FID")
	private String fid;
	/**
	 * 学院管理员是否通过
	 */
	@ApiModelProperty(value = "学院管理员是否通过")
	@TableField("DEPT_MANAGER_PASS")
	private String deptManagerPass;

	/**
	 * Getters return the field as stored, null included; the string-id JSON form comes from the
	 * field annotations, not from these methods.
	 */
	public String getTaskId() {
		return this.taskId;
	}

	public Long getStudentId() {
		return this.studentId;
	}

	public Long getBatchId() {
		return this.batchId;
	}

	public Long getItemId() {
		return this.itemId;
	}

	public String getSchoolYear() {
		return this.schoolYear;
	}

	public String getApprovalStatus() {
		return this.approvalStatus;
	}

	public String getFlowId() {
		return this.flowId;
	}

	public String getFfid() {
		return this.ffid;
	}

	/**
	 * Returns the raw Long; only JSON output turns it into a string.
	 */
	public Long getAllowanceGradeId() {
		return this.allowanceGradeId;
	}

	/**
	 * Null means no amount has been set.
	 */
	public BigDecimal getAllowanceAmount() {
		return this.allowanceAmount;
	}

	public String getApplyReason() {
		return this.applyReason;
	}

	public String getApplyAnnex() {
		return this.applyAnnex;
	}

	public String getBatchApproveStatus() {
		return this.batchApproveStatus;
	}

	public String getBatchApproveOpinion() {
		return this.batchApproveOpinion;
	}

	public String getFid() {
		return this.fid;
	}

	public String getDeptManagerPass() {
		return this.deptManagerPass;
	}

	/**
	 * Setters assign the argument directly, with no null check, trimming or validation, so any
	 * value a caller or the mapper passes is kept as given.
	 */
	public void setTaskId(final String taskId) {
		this.taskId = taskId;
	}

	public void setStudentId(final Long studentId) {
		this.studentId = studentId;
	}

	public void setBatchId(final Long batchId) {
		this.batchId = batchId;
	}

	public void setItemId(final Long itemId) {
		this.itemId = itemId;
	}

	public void setSchoolYear(final String schoolYear) {
		this.schoolYear = schoolYear;
	}

	public void setApprovalStatus(final String approvalStatus) {
		this.approvalStatus = approvalStatus;
	}

	public void setFlowId(final String flowId) {
		this.flowId = flowId;
	}

	public void setFfid(final String ffid) {
		this.ffid = ffid;
	}

	public void setAllowanceGradeId(final Long allowanceGradeId) {
		this.allowanceGradeId = allowanceGradeId;
	}

	/**
	 * The BigDecimal is kept with its scale, so setting 5.0 on one object and 5.00 on another
	 * makes them unequal in equals and gives different hash codes.
	 */
	public void setAllowanceAmount(final BigDecimal allowanceAmount) {
		this.allowanceAmount = allowanceAmount;
	}

	public void setApplyReason(final String applyReason) {
		this.applyReason = applyReason;
	}

	public void setApplyAnnex(final String applyAnnex) {
		this.applyAnnex = applyAnnex;
	}

	public void setBatchApproveStatus(final String batchApproveStatus) {
		this.batchApproveStatus = batchApproveStatus;
	}

	public void setBatchApproveOpinion(final String batchApproveOpinion) {
		this.batchApproveOpinion = batchApproveOpinion;
	}

	public void setFid(final String fid) {
		this.fid = fid;
	}

	/**
	 * Last setter; after changing any of these fields on an object already held in a hash set or
	 * map, its hashCode changes and lookups can miss it.
	 */
	public void setDeptManagerPass(final String deptManagerPass) {
		this.deptManagerPass = deptManagerPass;
	}

	/**
	 * Prints the sixteen fields of this class through their getters, but none of the inherited
	 * ones, so two objects with equal output can still differ in equals through the parent's
	 * fields.
	 */
	@Override
	public String toString() {
		// Null fields print as "null", and the amount uses BigDecimal.toString, which can give
		// exponent form such as "1E+3" for a value built with a negative scale.
		return "AllowanceApplyDetail(taskId=" + this.getTaskId() + ", studentId=" + this.getStudentId() + ", batchId=" + this.getBatchId() + ", itemId=" + this.getItemId() + ", schoolYear=" + this.getSchoolYear() + ", approvalStatus=" + this.getApprovalStatus() + ", flowId=" + this.getFlowId() + ", ffid=" + this.getFfid() + ", allowanceGradeId=" + this.getAllowanceGradeId() + ", allowanceAmount=" + this.getAllowanceAmount() + ", applyReason=" + this.getApplyReason() + ", applyAnnex=" + this.getApplyAnnex() + ", batchApproveStatus=" + this.getBatchApproveStatus() + ", batchApproveOpinion=" + this.getBatchApproveOpinion() + ", fid=" + this.getFid() + ", deptManagerPass=" + this.getDeptManagerPass() + ")";
	}

	/**
	 * Compares in a fixed order: identity, type, canEqual, the parent's equals, then each field;
	 * the first mismatch returns false at once.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		} else if (!(o instanceof AllowanceApplyDetail)) {
			return false;
		} else {
			AllowanceApplyDetail other = (AllowanceApplyDetail)o;
			// Calling canEqual on the other object keeps equality symmetric: a subclass that
			// narrows canEqual to its own type rejects this object both ways.
			if (!other.canEqual(this)) {
				return false;
			} else if (!super.equals(o)) {
				return false;
			} else {
				// Each field follows one pattern: null on this side equals only null on the other;
				// otherwise the value's own equals decides.
				Object this$studentId = this.getStudentId();
				Object other$studentId = other.getStudentId();
				if (this$studentId == null) {
					if (other$studentId != null) {
						return false;
					}
				} else if (!this$studentId.equals(other$studentId)) {
					return false;
				}

				Object this$batchId = this.getBatchId();
				Object other$batchId = other.getBatchId();
				if (this$batchId == null) {
					if (other$batchId != null) {
						return false;
					}
				} else if (!this$batchId.equals(other$batchId)) {
					return false;
				}

				Object this$itemId = this.getItemId();
				Object other$itemId = other.getItemId();
				if (this$itemId == null) {
					if (other$itemId != null) {
						return false;
					}
				} else if (!this$itemId.equals(other$itemId)) {
					return false;
				}

				Object this$allowanceGradeId = this.getAllowanceGradeId();
				Object other$allowanceGradeId = other.getAllowanceGradeId();
				if (this$allowanceGradeId == null) {
					if (other$allowanceGradeId != null) {
						return false;
					}
				} else if (!this$allowanceGradeId.equals(other$allowanceGradeId)) {
					return false;
				}

				// BigDecimal.equals also compares scale, so 100 and 100.00 are unequal here even
				// though compareTo would call them equal.
				Object this$allowanceAmount = this.getAllowanceAmount();
				Object other$allowanceAmount = other.getAllowanceAmount();
				if (this$allowanceAmount == null) {
					if (other$allowanceAmount != null) {
						return false;
					}
				} else if (!this$allowanceAmount.equals(other$allowanceAmount)) {
					return false;
				}

				// The string fields compare exactly and case-sensitively; "A" and "a", or a value
				// with a trailing space, count as different.
				Object this$taskId = this.getTaskId();
				Object other$taskId = other.getTaskId();
				if (this$taskId == null) {
					if (other$taskId != null) {
						return false;
					}
				} else if (!this$taskId.equals(other$taskId)) {
					return false;
				}

				Object this$schoolYear = this.getSchoolYear();
				Object other$schoolYear = other.getSchoolYear();
				if (this$schoolYear == null) {
					if (other$schoolYear != null) {
						return false;
					}
				} else if (!this$schoolYear.equals(other$schoolYear)) {
					return false;
				}

				Object this$approvalStatus = this.getApprovalStatus();
				Object other$approvalStatus = other.getApprovalStatus();
				if (this$approvalStatus == null) {
					if (other$approvalStatus != null) {
						return false;
					}
				} else if (!this$approvalStatus.equals(other$approvalStatus)) {
					return false;
				}

				Object this$flowId = this.getFlowId();
				Object other$flowId = other.getFlowId();
				if (this$flowId == null) {
					if (other$flowId != null) {
						return false;
					}
				} else if (!this$flowId.equals(other$flowId)) {
					return false;
				}

				Object this$ffid = this.getFfid();
				Object other$ffid = other.getFfid();
				if (this$ffid == null) {
					if (other$ffid != null) {
						return false;
					}
				} else if (!this$ffid.equals(other$ffid)) {
					return false;
				}

				Object this$applyReason = this.getApplyReason();
				Object other$applyReason = other.getApplyReason();
				if (this$applyReason == null) {
					if (other$applyReason != null) {
						return false;
					}
				} else if (!this$applyReason.equals(other$applyReason)) {
					return false;
				}

				Object this$applyAnnex = this.getApplyAnnex();
				Object other$applyAnnex = other.getApplyAnnex();
				if (this$applyAnnex == null) {
					if (other$applyAnnex != null) {
						return false;
					}
				} else if (!this$applyAnnex.equals(other$applyAnnex)) {
					return false;
				}

				Object this$batchApproveStatus = this.getBatchApproveStatus();
				Object other$batchApproveStatus = other.getBatchApproveStatus();
				if (this$batchApproveStatus == null) {
					if (other$batchApproveStatus != null) {
						return false;
					}
				} else if (!this$batchApproveStatus.equals(other$batchApproveStatus)) {
					return false;
				}

				Object this$batchApproveOpinion = this.getBatchApproveOpinion();
				Object other$batchApproveOpinion = other.getBatchApproveOpinion();
				if (this$batchApproveOpinion == null) {
					if (other$batchApproveOpinion != null) {
						return false;
					}
				} else if (!this$batchApproveOpinion.equals(other$batchApproveOpinion)) {
					return false;
				}

				Object this$fid = this.getFid();
				Object other$fid = other.getFid();
				if (this$fid == null) {
					if (other$fid != null) {
						return false;
					}
				} else if (!this$fid.equals(other$fid)) {
					return false;
				}

				Object this$deptManagerPass = this.getDeptManagerPass();
				Object other$deptManagerPass = other.getDeptManagerPass();
				if (this$deptManagerPass == null) {
					if (other$deptManagerPass != null) {
						return false;
					}
				} else if (!this$deptManagerPass.equals(other$deptManagerPass)) {
					return false;
				}

				// Reached only when the parent and all sixteen fields match.
				return true;
			}
		}
	}

	/**
	 * Accepts this class and any subclass; a subclass that adds fields can override it to refuse
	 * plain instances.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof AllowanceApplyDetail;
	}

	/**
	 * Folds the same sixteen fields that equals checks, in the same order, onto the parent's hash,
	 * so objects equal by equals get equal hash codes as long as the parent's pair agrees.
	 */
	@Override
	public int hashCode() {
		int PRIME = 59;
		int result = super.hashCode();
		Object $studentId = this.getStudentId();
		// Each step is result * 59 plus the field's hash, or 43 for null. If the parent gave 1 and
		// studentId is null: 1 * 59 + 43 = 102; if batchId is then 7: 102 * 59 + 7 = 6025.
		result = result * 59 + ($studentId == null ? 43 : $studentId.hashCode());
		Object $batchId = this.getBatchId();
		result = result * 59 + ($batchId == null ? 43 : $batchId.hashCode());
		Object $itemId = this.getItemId();
		result = result * 59 + ($itemId == null ? 43 : $itemId.hashCode());
		Object $allowanceGradeId = this.getAllowanceGradeId();
		result = result * 59 + ($allowanceGradeId == null ? 43 : $allowanceGradeId.hashCode());
		Object $allowanceAmount = this.getAllowanceAmount();
		// BigDecimal.hashCode also depends on scale, matching equals: 5.0 and 5.00 usually hash
		// differently.
		result = result * 59 + ($allowanceAmount == null ? 43 : $allowanceAmount.hashCode());
		Object $taskId = this.getTaskId();
		result = result * 59 + ($taskId == null ? 43 : $taskId.hashCode());
		Object $schoolYear = this.getSchoolYear();
		result = result * 59 + ($schoolYear == null ? 43 : $schoolYear.hashCode());
		Object $approvalStatus = this.getApprovalStatus();
		result = result * 59 + ($approvalStatus == null ? 43 : $approvalStatus.hashCode());
		Object $flowId = this.getFlowId();
		result = result * 59 + ($flowId == null ? 43 : $flowId.hashCode());
		Object $ffid = this.getFfid();
		result = result * 59 + ($ffid == null ? 43 : $ffid.hashCode());
		Object $applyReason = this.getApplyReason();
		result = result * 59 + ($applyReason == null ? 43 : $applyReason.hashCode());
		Object $applyAnnex = this.getApplyAnnex();
		result = result * 59 + ($applyAnnex == null ? 43 : $applyAnnex.hashCode());
		Object $batchApproveStatus = this.getBatchApproveStatus();
		result = result * 59 + ($batchApproveStatus == null ? 43 : $batchApproveStatus.hashCode());
		Object $batchApproveOpinion = this.getBatchApproveOpinion();
		result = result * 59 + ($batchApproveOpinion == null ? 43 : $batchApproveOpinion.hashCode());
		Object $fid = this.getFid();
		result = result * 59 + ($fid == null ? 43 : $fid.hashCode());
		Object $deptManagerPass = this.getDeptManagerPass();
		result = result * 59 + ($deptManagerPass == null ? 43 : $deptManagerPass.hashCode());
		// The int arithmetic wraps on overflow without error, so negative results are normal.
		return result;
	}
}
