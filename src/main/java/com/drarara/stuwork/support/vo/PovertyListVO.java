/*
 * Extends the Poverty record with a quick-search keyword and a list of PovertyVO entries that
 * carry the records submitted together for batch approval. Equals and hashCode include the
 * inherited fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.Poverty;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 贫困生列表视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "PovertyListVO对象", description = "")
public class PovertyListVO extends Poverty {
	/**
	 * Fixed serialization version, compared on deserialization instead of a computed class hash.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * 批量审批提交记录
 	 */
	@ApiModelProperty(value = "批量审批提交记录")
	private List<PovertyVO> povertyVOList;

}
