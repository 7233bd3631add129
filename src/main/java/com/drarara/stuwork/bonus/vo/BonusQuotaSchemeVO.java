/*
 * View object for a quota allocation scheme. It adds no fields, and its equality includes the
 * parent entity's fields.
 */
package com.drarara.stuwork.bonus.vo;

import com.drarara.stuwork.bonus.entity.BonusQuotaScheme;
import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 名额分配方式 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusQuotaSchemeVO对象", description = "名额分配方式")
public class BonusQuotaSchemeVO extends BonusQuotaScheme {

	private static final long serialVersionUID = 1L;
}
