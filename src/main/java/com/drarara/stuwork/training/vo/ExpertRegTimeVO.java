/*
 * View object for expert re-registration times; it adds no fields of its own to the entity.
 */
package com.drarara.stuwork.training.vo;

import com.drarara.stuwork.training.entity.ExpertRegTime;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 专家重新登记时间 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ExpertRegTimeVO对象", description = "专家重新登记时间")
public class ExpertRegTimeVO extends ExpertRegTime {
	private static final long serialVersionUID = 1L;

}
