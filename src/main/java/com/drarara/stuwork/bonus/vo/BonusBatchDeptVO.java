/*
 * View object for a scholarship batch's department publicity record. It extends the
 * batch-department entity with a quick-search keyword, the scholarship type id and name, the
 * school year and the publicity type. Lombok generates the accessors, and equality includes the
 * superclass fields.
 */
package com.drarara.stuwork.bonus.vo;

import com.drarara.stuwork.bonus.entity.BonusBatchDept;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusBatchDeptVO对象", description = "奖学金批次院系公示")
public class BonusBatchDeptVO extends BonusBatchDept {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "奖学金种类ID")
	private String bonusTypeId;
	@ApiModelProperty(value = "奖学金种类名称")
	private String bonusTypeName;
	@ApiModelProperty(value = "学年")
	private String schoolYear;
	@ApiModelProperty(value = "公示类型")
	private String publicityType;



}
