/*
 * View of a military training deferral or exemption application: the entity plus a quick-search
 * keyword, with equality covering the inherited fields too.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.DrillApply;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 军训缓训/免训申请 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class DrillApplyVO extends DrillApply {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
