/*
 * Extends the grant brief management entity with two view-only fields, a quick-search keyword and
 * the brief's name. Because of callSuper = true, equals and hashCode also compare the inherited
 * entity fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.SupportBriefManage;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 助学金简报管理 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SupportBriefManageDetailVO对象", description = "助学金简报管理")
public class SupportBriefManageDetailVO extends SupportBriefManage {
private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * 资助简报名称
	 */
	@ApiModelProperty(value = "资助简报名称")
	private String supportBriefName;

}
