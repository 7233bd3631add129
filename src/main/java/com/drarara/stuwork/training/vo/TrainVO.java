/*
 * Extends the Train entity with a queryKey and a list of ExpertLibrary records; Lombok generates
 * accessors, and equals and hashCode include inherited fields.
 */
package com.drarara.stuwork.training.vo;

import com.drarara.stuwork.training.entity.ExpertLibrary;
import com.drarara.stuwork.training.entity.Train;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 研修中心-学员培训管理 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TrainVO对象", description = "研修中心-学员培训管理")
public class TrainVO extends Train {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * It has no initializer, so it stays null until it is set.
	 */
	@ApiModelProperty(value = "培训专家")
	private List<ExpertLibrary> trainTeacherList;

}
