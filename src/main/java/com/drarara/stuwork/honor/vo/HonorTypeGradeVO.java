/*
 * Adds no fields to HonorTypeGrade; Lombok equals and hash code with callSuper also compare the
 * inherited entity fields.
 */
package com.drarara.stuwork.honor.vo;

import com.drarara.stuwork.honor.entity.HonorTypeGrade;

import io.swagger.annotations.ApiModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 荣誉称号等级 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HonorTypeGradeVO对象", description = "荣誉称号等级")
public class HonorTypeGradeVO extends HonorTypeGrade {
	private static final long serialVersionUID = 1L;
}
