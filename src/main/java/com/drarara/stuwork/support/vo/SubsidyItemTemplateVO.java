/*
 * View object for a grant item template that adds no fields, so it carries exactly the entity's
 * data under its own type.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.SubsidyItemTemplate;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 助学金项目模板 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SubsidyItemTemplateVO对象", description = "助学金项目模板")
public class SubsidyItemTemplateVO extends SubsidyItemTemplate {

	private static final long serialVersionUID = 1L;
}
