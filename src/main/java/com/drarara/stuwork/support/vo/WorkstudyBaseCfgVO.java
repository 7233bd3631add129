/*
 * Groups three work-study settings sections into one object so that a single request or response
 * can carry the whole base configuration. The sections are post application, student on-duty
 * limits and work-hours allocation. Equality, hashing and the text form are built from the three
 * sections in that order, each delegating to the section's own equals, hashCode and toString.
 */
package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 勤工助学基础配置表 视图实体类
 *
 */
@ApiModel(value = "WorkstudyBaseCfgVO对象", description = "勤工助学基础配置")
public class WorkstudyBaseCfgVO  {
	private static final long serialVersionUID = 1L;
	/**
	 * 岗位申请配置
	 */
	@ApiModelProperty(value = "岗位申请配置")
	private WorkstudyPostApplyPropVO postApplyPropVO;
	/**
	 * 学生在岗限制
	 */
	@ApiModelProperty(value = "学生在岗限制")
	private WorkstudyStudentOndutyPropVO studentOndutyPropVO;
	/**
	 * 工时分配
	 */
	@ApiModelProperty(value = "工时分配")
	private WorkstudyAllocateWorkhoursPropVO allocateWorkhoursPropVO;

    public WorkstudyPostApplyPropVO getPostApplyPropVO() {
        return postApplyPropVO;
    }

    public WorkstudyStudentOndutyPropVO getStudentOndutyPropVO() {
        return studentOndutyPropVO;
    }

    public WorkstudyAllocateWorkhoursPropVO getAllocateWorkhoursPropVO() {
        return allocateWorkhoursPropVO;
    }

    public void setPostApplyPropVO(WorkstudyPostApplyPropVO postApplyPropVO) {
        this.postApplyPropVO = postApplyPropVO;
    }

    public void setStudentOndutyPropVO(WorkstudyStudentOndutyPropVO studentOndutyPropVO) {
        this.studentOndutyPropVO = studentOndutyPropVO;
    }

    public void setAllocateWorkhoursPropVO(WorkstudyAllocateWorkhoursPropVO allocateWorkhoursPropVO) {
        this.allocateWorkhoursPropVO = allocateWorkhoursPropVO;
    }

    /**
     * Equal only when all three sections are equal by their own equals, or are both null. For the
     * allocation section, that means comparing the flag and both lists field by field.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof WorkstudyBaseCfgVO)) return false;
        final WorkstudyBaseCfgVO other = (WorkstudyBaseCfgVO) o;
        // Calling canEqual on the other object rejects subclasses that narrow canEqual, so
        // a.equals(b) and b.equals(a) agree.
        if (!other.canEqual((Object) this)) return false;
        final Object this$postApplyPropVO = this.getPostApplyPropVO();
        final Object other$postApplyPropVO = other.getPostApplyPropVO();
        if (this$postApplyPropVO == null ? other$postApplyPropVO != null : !this$postApplyPropVO.equals(other$postApplyPropVO))
            return false;
        final Object this$studentOndutyPropVO = this.getStudentOndutyPropVO();
        final Object other$studentOndutyPropVO = other.getStudentOndutyPropVO();
        if (this$studentOndutyPropVO == null ? other$studentOndutyPropVO != null : !this$studentOndutyPropVO.equals(other$studentOndutyPropVO))
            return false;
        final Object this$allocateWorkhoursPropVO = this.getAllocateWorkhoursPropVO();
        final Object other$allocateWorkhoursPropVO = other.getAllocateWorkhoursPropVO();
        if (this$allocateWorkhoursPropVO == null ? other$allocateWorkhoursPropVO != null : !this$allocateWorkhoursPropVO.equals(other$allocateWorkhoursPropVO))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof WorkstudyBaseCfgVO;
    }

    /**
     * Uses the same field order as equals with multiplier 59, and 43 stands in for a null section.
     * Because each section's own hashCode is used, objects equal under equals hash alike as long
     * as every section keeps that rule itself.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $postApplyPropVO = this.getPostApplyPropVO();
        result = result * PRIME + ($postApplyPropVO == null ? 43 : $postApplyPropVO.hashCode());
        final Object $studentOndutyPropVO = this.getStudentOndutyPropVO();
        result = result * PRIME + ($studentOndutyPropVO == null ? 43 : $studentOndutyPropVO.hashCode());
        final Object $allocateWorkhoursPropVO = this.getAllocateWorkhoursPropVO();
        result = result * PRIME + ($allocateWorkhoursPropVO == null ? 43 : $allocateWorkhoursPropVO.hashCode());
        return result;
    }

    /**
     * Embeds each section's own toString, so the allocation section prints its flag and both lists
     * in full.
     */
    public String toString() {
        return "WorkstudyBaseCfgVO(postApplyPropVO=" + this.getPostApplyPropVO() + ", studentOndutyPropVO=" + this.getStudentOndutyPropVO() + ", allocateWorkhoursPropVO=" + this.getAllocateWorkhoursPropVO() + ")";
    }
}
