/*
 * Adds no fields to HonorDetailTarget, so it carries exactly the entity's data; Lombok equals and
 * hash code include the inherited fields.
 */
package com.drarara.stuwork.honor.vo;

import com.drarara.stuwork.honor.entity.HonorDetailTarget;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 荣誉数据管理-集体荣誉对象 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HonorDetailTargetVO对象", description = "荣誉数据管理-集体荣誉对象")
public class HonorDetailTargetVO extends HonorDetailTarget {
	private static final long serialVersionUID = 1L;
}
