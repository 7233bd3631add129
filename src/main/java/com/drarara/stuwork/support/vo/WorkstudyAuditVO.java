/*
 * Year-audit record view that inherits the stored audit fields and adds the school year's display
 * name. Lombok generates the accessors, and equality includes the inherited fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.WorkstudyAudit;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 勤工助学年度审核视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WorkstudyAuditVO对象", description = "年度审核记录")
public class WorkstudyAuditVO extends WorkstudyAudit {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty("学年")
	private String schoolYearName;

}
