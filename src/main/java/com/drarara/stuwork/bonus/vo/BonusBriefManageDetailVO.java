/*
 * Detail view extending the brief-management entity with a quick-search keyword and the brief
 * name; Lombok equality includes the superclass fields.
 */
package com.drarara.stuwork.bonus.vo;

import com.drarara.stuwork.bonus.entity.BonusBriefManage;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusBriefManageVO对象", description = "奖励简报管理")
public class BonusBriefManageDetailVO extends BonusBriefManage {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "奖励简报名称")
	private String bonusBriefName;

}
