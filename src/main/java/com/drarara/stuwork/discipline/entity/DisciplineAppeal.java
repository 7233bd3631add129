/*
 * Holds one student's appeal against a discipline record as a MyBatis-Plus row of table
 * STUWORK_DISCIPLINE_APPEAL, with tenant and base columns inherited from TenantBasicEntity. Each
 * column is a private field reached only through plain getters and setters, and none of them
 * validates input. The two Long ids go to JSON as strings, and a null id is handed to
 * BaseDataNullJsonSerializer. Equality, hashing and the text form are written by hand over twelve
 * of the fourteen declared fields and leave out fid and taskId; equals and hashCode also fold in
 * the superclass's own results.
 */
package com.drarara.stuwork.discipline.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 违纪申诉对象 STUWORK_DISCIPLINE_APPEAL
 */
@TableName("STUWORK_DISCIPLINE_APPEAL")
@ApiModel(value = "DisciplineAppeal对象", description = "违纪申诉")
public class DisciplineAppeal extends TenantBasicEntity {

    /**
     * Fixed at 1, so serialized instances stay readable by later builds only while this value is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;
    
	/**
	* 学生id
	*/
	@ApiModelProperty(value = "学生id")
	@TableField("STUDENT_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long studentId;
    
	/**
	* 违纪id
	*/
	@ApiModelProperty(value = "违纪id")
	@TableField("DISCIPLINE_ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long disciplineId;
    
	/**
	* 流程id
	*/
	@ApiModelProperty(value = "流程id")
	@TableField("FLOW_ID")
	private String flowId;
    
	/**
	* 审批状态
	*/
	@ApiModelProperty(value = "审批状态")
	@TableField("APPROVAL_STATUS")
	private String approvalStatus;
    
	/**
	* 申诉事实和理由
	*/
	@ApiModelProperty(value = "申诉事实和理由")
	@TableField("APPEAL_REASON")
	private String appealReason;
    
	/**
	* 申诉材料
	*/
	@ApiModelProperty(value = "申诉材料")
	@TableField("APPEAL_MATERIALS")
	private String appealMaterials;
    
	/**
	* 申诉结果
	*/
	@ApiModelProperty(value = "申诉结果")
	@TableField("APPEAL_RESULT")
	private String appealResult;
    
	/**
	* 申诉结果告知书
	*/
	@ApiModelProperty(value = "申诉结果告知书")
	@TableField("APPEAL_NOTIFICATION")
	private String appealNotification;
    
	/**
	* 备注
	*/
	@ApiModelProperty(value = "备注")
	@TableField("REMARK")
	private String remark;
    
	/**
	* 实例id
	*/
	@ApiModelProperty(value = "实例id")
	@TableField("FFID")
	private String ffid;
    
	/**
	* 申诉材料名称
	*/
	@ApiModelProperty(value = "申诉材料名称")
	@TableField("APPEAL_MATERIALS_NAME")
	private String appealMaterialsName;
    
	/**
	* 申诉结果告知书名称
	*/
	@ApiModelProperty(value = "申诉结果告知书名称")
	@TableField("APPEAL_NOTIFICATION_NAME")
	private String appealNotificationName;

	/**
	* 应用ID
	*/
	@ApiModelProperty(value = "应用ID")
	@TableField("FID")
	private String fid;

	/**
	* 流程任务id
	*/
	@ApiModelProperty(value = "流程任务id")
	@TableField("TASK_ID")
	private String taskId;

    /**
     * Jackson applies the field's ToStringSerializer through this getter, so a 19-digit id reaches
     * clients that read JSON numbers as doubles as an exact string.
     */
    public Long getStudentId() {
        return studentId;
    }

    /**
     * Refers to the discipline record being contested and is serialized as a string, the same way
     * as studentId.
     */
    public Long getDisciplineId() {
        return disciplineId;
    }

    public String getFlowId() {
        return flowId;
    }

    /**
     * A free-form string: this class neither restricts nor checks which status values are stored.
     */
    public String getApprovalStatus() {
        return approvalStatus;
    }

    public String getAppealReason() {
        return appealReason;
    }

    public String getAppealMaterials() {
        return appealMaterials;
    }

    public String getAppealResult() {
        return appealResult;
    }

    public String getAppealNotification() {
        return appealNotification;
    }

    public String getRemark() {
        return remark;
    }

    public String getFfid() {
        return ffid;
    }

    public String getAppealMaterialsName() {
        return appealMaterialsName;
    }

    public String getAppealNotificationName() {
        return appealNotificationName;
    }

    /**
     * fid takes no part in equals, hashCode or toString, so two appeals that differ only here
     * compare equal.
     */
    public String getFid() {
        return fid;
    }

    /**
     * taskId is excluded from equals, hashCode and toString, like fid.
     */
    public String getTaskId() {
        return taskId;
    }

    /**
     * Changing fid on an instance held in a hash-based collection leaves its hashCode, and so its
     * bucket, unchanged.
     */
    public void setFid(final String fid) {
        this.fid = fid;
    }

    public void setTaskId(final String taskId) {
        this.taskId = taskId;
    }

    /**
     * Stores the value as given, null included. Because studentId feeds hashCode, changing it
     * after the instance is put in a HashSet or used as a HashMap key can make that entry
     * impossible to find.
     */
    public void setStudentId(final Long studentId) {
        this.studentId = studentId;
    }

    public void setDisciplineId(final Long disciplineId) {
        this.disciplineId = disciplineId;
    }

    public void setFlowId(final String flowId) {
        this.flowId = flowId;
    }

    /**
     * Any string, null included, is stored without checks and then counts in equals and hashCode.
     */
    public void setApprovalStatus(final String approvalStatus) {
        this.approvalStatus = approvalStatus;
    }

    public void setAppealReason(final String appealReason) {
        this.appealReason = appealReason;
    }

    public void setAppealMaterials(final String appealMaterials) {
        this.appealMaterials = appealMaterials;
    }

    public void setAppealResult(final String appealResult) {
        this.appealResult = appealResult;
    }

    public void setAppealNotification(final String appealNotification) {
        this.appealNotification = appealNotification;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    public void setFfid(final String ffid) {
        this.ffid = ffid;
    }

    public void setAppealMaterialsName(final String appealMaterialsName) {
        this.appealMaterialsName = appealMaterialsName;
    }

    public void setAppealNotificationName(final String appealNotificationName) {
        this.appealNotificationName = appealNotificationName;
    }

    /**
     * Lists only the twelve appeal fields, without the superclass columns, fid or taskId; a null
     * field prints as the text null through string concatenation.
     */
    public String toString() {
        return "DisciplineAppeal(studentId=" + this.getStudentId() + ", disciplineId=" + this.getDisciplineId() + ", flowId=" + this.getFlowId() + ", approvalStatus=" + this.getApprovalStatus() + ", appealReason=" + this.getAppealReason() + ", appealMaterials=" + this.getAppealMaterials() + ", appealResult=" + this.getAppealResult() + ", appealNotification=" + this.getAppealNotification() + ", remark=" + this.getRemark() + ", ffid=" + this.getFfid() + ", appealMaterialsName=" + this.getAppealMaterialsName() + ", appealNotificationName=" + this.getAppealNotificationName() + ")";
    }

    /**
     * The checks run in a fixed order: identity, type, canEqual, super.equals, and then each
     * field. The method returns false at the first mismatch, so later fields are not read.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof DisciplineAppeal)) return false;
        final DisciplineAppeal other = (DisciplineAppeal) o;
        // Asks the other object whether it accepts this type. If a subclass narrows canEqual, it
        // then fails in both directions against a plain DisciplineAppeal, which keeps equals
        // symmetric.
        if (!other.canEqual((Object) this)) return false;
        // Whatever TenantBasicEntity compares must match before any appeal field is examined.
        if (!super.equals(o)) return false;
        final Object this$studentId = this.getStudentId();
        final Object other$studentId = other.getStudentId();
        // This null-safe test repeats for every field: two nulls match, a null against a value
        // does not, and otherwise equals compares by value, so two separate Long objects holding 5
        // are equal.
        if (this$studentId == null ? other$studentId != null : !this$studentId.equals(other$studentId)) return false;
        final Object this$disciplineId = this.getDisciplineId();
        final Object other$disciplineId = other.getDisciplineId();
        if (this$disciplineId == null ? other$disciplineId != null : !this$disciplineId.equals(other$disciplineId))
            return false;
        final Object this$flowId = this.getFlowId();
        final Object other$flowId = other.getFlowId();
        if (this$flowId == null ? other$flowId != null : !this$flowId.equals(other$flowId)) return false;
        final Object this$approvalStatus = this.getApprovalStatus();
        final Object other$approvalStatus = other.getApprovalStatus();
        if (this$approvalStatus == null ? other$approvalStatus != null : !this$approvalStatus.equals(other$approvalStatus))
            return false;
        final Object this$appealReason = this.getAppealReason();
        final Object other$appealReason = other.getAppealReason();
        if (this$appealReason == null ? other$appealReason != null : !this$appealReason.equals(other$appealReason))
            return false;
        final Object this$appealMaterials = this.getAppealMaterials();
        final Object other$appealMaterials = other.getAppealMaterials();
        if (this$appealMaterials == null ? other$appealMaterials != null : !this$appealMaterials.equals(other$appealMaterials))
            return false;
        final Object this$appealResult = this.getAppealResult();
        final Object other$appealResult = other.getAppealResult();
        if (this$appealResult == null ? other$appealResult != null : !this$appealResult.equals(other$appealResult))
            return false;
        final Object this$appealNotification = this.getAppealNotification();
        final Object other$appealNotification = other.getAppealNotification();
        if (this$appealNotification == null ? other$appealNotification != null : !this$appealNotification.equals(other$appealNotification))
            return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        final Object this$ffid = this.getFfid();
        final Object other$ffid = other.getFfid();
        if (this$ffid == null ? other$ffid != null : !this$ffid.equals(other$ffid)) return false;
        final Object this$appealMaterialsName = this.getAppealMaterialsName();
        final Object other$appealMaterialsName = other.getAppealMaterialsName();
        if (this$appealMaterialsName == null ? other$appealMaterialsName != null : !this$appealMaterialsName.equals(other$appealMaterialsName))
            return false;
        final Object this$appealNotificationName = this.getAppealNotificationName();
        final Object other$appealNotificationName = other.getAppealNotificationName();
        if (this$appealNotificationName == null ? other$appealNotificationName != null : !this$appealNotificationName.equals(other$appealNotificationName))
            return false;
        // Reached only when all twelve compared fields match, although fid and taskId may still
        // differ.
        return true;
    }

    /**
     * Called on the other object by equals; it returns true for this class and any subclass that
     * does not override it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof DisciplineAppeal;
    }

    /**
     * Hashes the same twelve fields that equals compares, in the same order, and seeds the result
     * with the superclass hash, because equals also requires super.equals. Objects that are equal
     * therefore always get the same hash.
     */
    public int hashCode() {
        final int PRIME = 59;
        // Starting from super.hashCode() keeps inherited columns in the hash, matching the
        // super.equals check.
        int result = super.hashCode();
        final Object $studentId = this.getStudentId();
        // Each step multiplies by 59 and adds the field's hash, or 43 for a null field. With a
        // superclass hash of 1 and a null studentId, this step gives 1 * 59 + 43 = 102.
        result = result * PRIME + ($studentId == null ? 43 : $studentId.hashCode());
        final Object $disciplineId = this.getDisciplineId();
        // Int arithmetic wraps silently on overflow. That is harmless because only equal inputs
        // need to give equal results.
        result = result * PRIME + ($disciplineId == null ? 43 : $disciplineId.hashCode());
        final Object $flowId = this.getFlowId();
        result = result * PRIME + ($flowId == null ? 43 : $flowId.hashCode());
        final Object $approvalStatus = this.getApprovalStatus();
        result = result * PRIME + ($approvalStatus == null ? 43 : $approvalStatus.hashCode());
        final Object $appealReason = this.getAppealReason();
        result = result * PRIME + ($appealReason == null ? 43 : $appealReason.hashCode());
        final Object $appealMaterials = this.getAppealMaterials();
        result = result * PRIME + ($appealMaterials == null ? 43 : $appealMaterials.hashCode());
        final Object $appealResult = this.getAppealResult();
        result = result * PRIME + ($appealResult == null ? 43 : $appealResult.hashCode());
        final Object $appealNotification = this.getAppealNotification();
        result = result * PRIME + ($appealNotification == null ? 43 : $appealNotification.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        final Object $ffid = this.getFfid();
        result = result * PRIME + ($ffid == null ? 43 : $ffid.hashCode());
        final Object $appealMaterialsName = this.getAppealMaterialsName();
        result = result * PRIME + ($appealMaterialsName == null ? 43 : $appealMaterialsName.hashCode());
        final Object $appealNotificationName = this.getAppealNotificationName();
        result = result * PRIME + ($appealNotificationName == null ? 43 : $appealNotificationName.hashCode());
        // fid and taskId never reach this sum, so changing them leaves the hash unchanged.
        return result;
    }
}
