/*
 * Extends the index entity with request and response fields: a quick-search keyword, nested
 * children for an index tree, score, ratio and extra-score totals for a top-level index, a
 * department name, a top-level filter flag and the id an index was copied from.
 */
package com.drarara.stuwork.evaluation.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.evaluation.entity.Index;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;
import java.util.List;

/**
 * VO 数据封装类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "IndexVO对象", description = "综合测评-测评指标")
public class IndexVO extends Index {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * Child indexes of this same type, so one object can hold a whole subtree.
	 */
	private List<IndexVO> children;

	@ApiModelProperty(value = "一级指标总分数")
	private BigDecimal superIndexScore;

	@ApiModelProperty(value = "一级指标占比")
	private String  superIndexRatio;

	@ApiModelProperty(value = "附加项指标各项附加项分数总和")
	private BigDecimal childrenExtraScore;

	@ApiModelProperty(value = "所属学院名称")
	private String deptName;

	@ApiModelProperty(value = "是否查询一级指标")
	private String isOne;

	@ApiModelProperty(value = "之前的主键(复制指标用)")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long oldId;

	@ApiModelProperty(value = "一级指标附加项上限分")
	private BigDecimal extraMaxScore;

}
