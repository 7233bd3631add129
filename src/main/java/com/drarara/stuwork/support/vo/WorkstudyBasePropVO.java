/*
 * Extends the base work-study property entity with a quick-search keyword used for queries. equals
 * and hashCode first defer to the entity's versions and then add queryKey, while toString prints
 * queryKey alone.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.WorkstudyBaseProp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 勤工助学基础配置表 视图实体类
 *
 */
@ApiModel(value = "WorkstudyBasePropVO对象", description = "勤工助学基础配置")
public class WorkstudyBasePropVO extends WorkstudyBaseProp {
	private static final long serialVersionUID = 1L;
	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

    public String getQueryKey() {
        return queryKey;
    }

    public void setQueryKey(String queryKey) {
        this.queryKey = queryKey;
    }

    /**
     * Inherited entity values do not appear in this text; only the keyword is shown.
     */
    public String toString() {
        return "WorkstudyBasePropVO(queryKey=" + this.getQueryKey() + ")";
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof WorkstudyBasePropVO)) return false;
        final WorkstudyBasePropVO other = (WorkstudyBasePropVO) o;
        if (!other.canEqual((Object) this)) return false;
        // The inherited check runs after canEqual, so the entity fields must match before the
        // keyword is compared.
        if (!super.equals(o)) return false;
        final Object this$queryKey = this.getQueryKey();
        final Object other$queryKey = other.getQueryKey();
        if (this$queryKey == null ? other$queryKey != null : !this$queryKey.equals(other$queryKey)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof WorkstudyBasePropVO;
    }

    public int hashCode() {
        final int PRIME = 59;
        // Starting from the entity's hash keeps hashing consistent with the super.equals step in
        // equals.
        int result = super.hashCode();
        final Object $queryKey = this.getQueryKey();
        result = result * PRIME + ($queryKey == null ? 43 : $queryKey.hashCode());
        return result;
    }
}
