/*
 * Adds three fields to DormVisit that only export and list views use. Lombok builds the accessors,
 * and callSuper makes equality depend on the inherited fields as well.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.DormVisit;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 寝室走访记录视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "DormVisitVO对象", description = "寝室走访记录")
public class DormVisitVO extends DormVisit {

	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "查询条件，导出功能使用")
	private String keywords;
	/**
	 * The selected ids are held as strings rather than numbers.
	 */
	@ApiModelProperty(value = "已选择数据，导出功能使用")
	private List<String> ids;
	/**
	 * The row number is kept as text, not as a numeric type.
	 */
	@ApiModelProperty(value = "序号")
	private String rn;
}
