/*
 * Carries the work-hours allocation settings between the department hour-allocation page and the
 * server. It holds three things: a text flag saying whether hours must be allocated, the
 * department hour rows submitted for saving, and the richer department rows sent back for display.
 * The save list holds WorkstudyDeptHours entities and the display list holds WorkstudyDeptHoursVO
 * tree nodes, so one object serves both directions. equals, canEqual and hashCode all read the
 * same three fields through the getters, which keeps equal objects on equal hash codes.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.WorkstudyDeptHours;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 工时分配 视图实体类
 *
 */
@ApiModel(value = "工时分配", description = "勤工助学基础配置")
public class WorkstudyAllocateWorkhoursPropVO {
	private static final long serialVersionUID = 1L;
	/**
	 * 部门分配工时页面-是否要分配工时
	 */
	@ApiModelProperty(value = "是否需要分配工时")
	private String allowAllocateWorkhours;
	/**
	 * 部门分配工时页面提交数据
	 */
	@ApiModelProperty(value = "要保存的部门工时分配")
	private List<WorkstudyDeptHours> deptAllocateWorkhours;
	/**
	 * 部门分配工时页面回显数据
	 */
	@ApiModelProperty(value = "回显用的部门工时分配")
	private List<WorkstudyDeptHoursVO> deptAllocateWorkhoursDetail;

    public String getAllowAllocateWorkhours() {
        return allowAllocateWorkhours;
    }

    public List<WorkstudyDeptHours> getDeptAllocateWorkhours() {
        return deptAllocateWorkhours;
    }

    public List<WorkstudyDeptHoursVO> getDeptAllocateWorkhoursDetail() {
        return deptAllocateWorkhoursDetail;
    }

    public void setAllowAllocateWorkhours(String allowAllocateWorkhours) {
        this.allowAllocateWorkhours = allowAllocateWorkhours;
    }

    public void setDeptAllocateWorkhours(List<WorkstudyDeptHours> deptAllocateWorkhours) {
        this.deptAllocateWorkhours = deptAllocateWorkhours;
    }

    public void setDeptAllocateWorkhoursDetail(List<WorkstudyDeptHoursVO> deptAllocateWorkhoursDetail) {
        this.deptAllocateWorkhoursDetail = deptAllocateWorkhoursDetail;
    }

    /**
     * Two objects are equal only when each of the three fields matches, with null equal only to
     * null. The list fields use List.equals, so the same rows in a different order do not count as
     * equal.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof WorkstudyAllocateWorkhoursPropVO)) return false;
        final WorkstudyAllocateWorkhoursPropVO other = (WorkstudyAllocateWorkhoursPropVO) o;
        // Asking the other object's canEqual keeps the check symmetric: a subclass that overrides
        // canEqual to reject this class makes both directions return false.
        if (!other.canEqual((Object) this)) return false;
        final Object this$allowAllocateWorkhours = this.getAllowAllocateWorkhours();
        final Object other$allowAllocateWorkhours = other.getAllowAllocateWorkhours();
        if (this$allowAllocateWorkhours == null ? other$allowAllocateWorkhours != null : !this$allowAllocateWorkhours.equals(other$allowAllocateWorkhours))
            return false;
        final Object this$deptAllocateWorkhours = this.getDeptAllocateWorkhours();
        final Object other$deptAllocateWorkhours = other.getDeptAllocateWorkhours();
        if (this$deptAllocateWorkhours == null ? other$deptAllocateWorkhours != null : !this$deptAllocateWorkhours.equals(other$deptAllocateWorkhours))
            return false;
        final Object this$deptAllocateWorkhoursDetail = this.getDeptAllocateWorkhoursDetail();
        final Object other$deptAllocateWorkhoursDetail = other.getDeptAllocateWorkhoursDetail();
        if (this$deptAllocateWorkhoursDetail == null ? other$deptAllocateWorkhoursDetail != null : !this$deptAllocateWorkhoursDetail.equals(other$deptAllocateWorkhoursDetail))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof WorkstudyAllocateWorkhoursPropVO;
    }

    /**
     * Folds the three field hashes with multiplier 59 and uses 43 for a null field. With all
     * fields null: 1*59+43=102, then 102*59+43=6061, then 6061*59+43=357642. The list hashes
     * depend on their elements, so changing a list after putting this object in a hash set makes
     * it unfindable there.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $allowAllocateWorkhours = this.getAllowAllocateWorkhours();
        result = result * PRIME + ($allowAllocateWorkhours == null ? 43 : $allowAllocateWorkhours.hashCode());
        final Object $deptAllocateWorkhours = this.getDeptAllocateWorkhours();
        result = result * PRIME + ($deptAllocateWorkhours == null ? 43 : $deptAllocateWorkhours.hashCode());
        final Object $deptAllocateWorkhoursDetail = this.getDeptAllocateWorkhoursDetail();
        result = result * PRIME + ($deptAllocateWorkhoursDetail == null ? 43 : $deptAllocateWorkhoursDetail.hashCode());
        return result;
    }

    public String toString() {
        return "WorkstudyAllocateWorkhoursPropVO(allowAllocateWorkhours=" + this.getAllowAllocateWorkhours() + ", deptAllocateWorkhours=" + this.getDeptAllocateWorkhours() + ", deptAllocateWorkhoursDetail=" + this.getDeptAllocateWorkhoursDetail() + ")";
    }
}
