/*
 * Extends the employing-department entity with a quick-search keyword for list queries. equals and
 * hashCode defer to the entity first and then fold in queryKey, while toString prints only
 * queryKey.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.WorkstudyDept;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 用工部门 视图实体类
 *
 */
@ApiModel(value = "WorkstudyDeptVO对象", description = "用工部门")
public class WorkstudyDeptVO extends WorkstudyDept {
	private static final long serialVersionUID = 1L;
	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

    public String getQueryKey() {
        return queryKey;
    }

    public void setQueryKey(String queryKey) {
        this.queryKey = queryKey;
    }

    /**
     * The text leaves out every inherited department field.
     */
    public String toString() {
        return "WorkstudyDeptVO(queryKey=" + this.getQueryKey() + ")";
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof WorkstudyDeptVO)) return false;
        final WorkstudyDeptVO other = (WorkstudyDeptVO) o;
        if (!other.canEqual((Object) this)) return false;
        // This runs only after the other object's canEqual accepts this one, which keeps the
        // comparison symmetric between this class and any subclass.
        if (!super.equals(o)) return false;
        final Object this$queryKey = this.getQueryKey();
        final Object other$queryKey = other.getQueryKey();
        if (this$queryKey == null ? other$queryKey != null : !this$queryKey.equals(other$queryKey)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof WorkstudyDeptVO;
    }

    public int hashCode() {
        final int PRIME = 59;
        // For a null keyword the result is super.hashCode()*59+43; for example, a parent hash of 1
        // becomes 102.
        int result = super.hashCode();
        final Object $queryKey = this.getQueryKey();
        result = result * PRIME + ($queryKey == null ? 43 : $queryKey.hashCode());
        return result;
    }
}
