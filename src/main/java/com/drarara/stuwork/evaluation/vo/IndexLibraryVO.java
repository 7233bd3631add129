/*
 * Extends the index library entity with one quick-search keyword field. Lombok generates the
 * accessors, and equals and hashCode also compare the inherited entity fields.
 */
package com.drarara.stuwork.evaluation.vo;

import com.drarara.stuwork.evaluation.entity.IndexLibrary;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * VO 数据封装类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "IndexLibraryVO对象", description = "综合测评-测评指标库")
public class IndexLibraryVO extends IndexLibrary {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
