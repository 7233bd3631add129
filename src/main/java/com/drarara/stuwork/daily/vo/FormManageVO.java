/*
 * Adds String fields for quick search and form-usage status to the leave/return form entity;
 * Lombok generates accessors, and equals/hashCode also compare the inherited entity fields.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.FormManage;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 离返校表单管理 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "FormManageVO对象", description = "离返校表单管理-示例学院定制")
public class FormManageVO extends FormManage {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "表单是否已有学生填写数据")
	private String isUse;
	@ApiModelProperty(value = "表单是否是当前正在使用的表单")
	private String isDefault;
}
