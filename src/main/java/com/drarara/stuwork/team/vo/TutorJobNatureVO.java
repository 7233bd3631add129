/*
 * Adds a list of child nodes of the same type to the job-nature entity, so the records can form a
 * tree.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.TutorJobNature;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 辅导员岗位性质表 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TutorJobNatureVO对象", description = "辅导员岗位性质表")
public class TutorJobNatureVO extends TutorJobNature {
	private static final long serialVersionUID = 1L;
	/**
	 * 子节点内容
	 */
	@ApiModelProperty(value = "子节点内容")
	private List<TutorJobNatureVO> childrens;

}
