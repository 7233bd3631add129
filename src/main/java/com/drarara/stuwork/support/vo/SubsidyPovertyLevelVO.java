/*
 * Extends the SubsidyPovertyLevel entity with a search keyword, the subsidy level name and the
 * subsidy item id. Lombok generates the accessors, and because callSuper is true, equals and
 * hashCode also compare the inherited entity fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.SubsidyPovertyLevel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 助学金等级关联困难生等级 VO实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SubsidyPovertyLevelVO对象", description = "助学金等级关联困难生等级")
public class SubsidyPovertyLevelVO extends SubsidyPovertyLevel {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "助学金等级名称")
	private String supportName;

	@ApiModelProperty(value = "助学金项目id")
	private String itemId;

}
