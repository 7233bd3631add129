/*
 * View object for a bonus project template. It adds no fields, and its equality includes the
 * parent entity's fields.
 */
package com.drarara.stuwork.bonus.vo;

import com.drarara.stuwork.bonus.entity.BonusTemplate;
import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 奖学金项目模板 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusTemplateVO对象", description = "奖学金项目模板")
public class BonusTemplateVO extends BonusTemplate {

	private static final long serialVersionUID = 1L;
}
