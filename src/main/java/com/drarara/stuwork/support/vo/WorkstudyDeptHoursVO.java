/*
 * Adds a maximum-hours value to a department tree node, so the allocation page can show each
 * department with the hours assigned to it. Equality and hashing combine the tree node's own rules
 * with hoursMax, while the text form shows hoursMax only.
 */
package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

import org.springblade.system.vo.DeptTreeVO;

/**
 * 部门工时分配 视图实体类
 *
 */
@ApiModel(value = "WorkstudyDeptHoursVO对象", description = "WorkstudyDeptHoursVO对象")
public class WorkstudyDeptHoursVO extends DeptTreeVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * A boxed Long, so null means no value was set. equals treats two nulls as equal, and hashCode
	 * uses 43 for null.
	 */
	private Long hoursMax;

    public Long getHoursMax() {
        return hoursMax;
    }

    public void setHoursMax(Long hoursMax) {
        this.hoursMax = hoursMax;
    }

    public String toString() {
        return "WorkstudyDeptHoursVO(hoursMax=" + this.getHoursMax() + ")";
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof WorkstudyDeptHoursVO)) return false;
        final WorkstudyDeptHoursVO other = (WorkstudyDeptHoursVO) o;
        if (!other.canEqual((Object) this)) return false;
        // The parent's equals checks the tree-node fields before hoursMax is compared.
        if (!super.equals(o)) return false;
        final Object this$hoursMax = this.getHoursMax();
        final Object other$hoursMax = other.getHoursMax();
        if (this$hoursMax == null ? other$hoursMax != null : !this$hoursMax.equals(other$hoursMax)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof WorkstudyDeptHoursVO;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = super.hashCode();
        final Object $hoursMax = this.getHoursMax();
        result = result * PRIME + ($hoursMax == null ? 43 : $hoursMax.hashCode());
        return result;
    }
}
