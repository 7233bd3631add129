/*
 * Job-training view object: the entity's columns plus a search keyword and teacher details, with
 * Lombok-made getters, setters and toString.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.TutorJobTrain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 辅导员岗位锻炼表视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TutorJobTrainVO对象", description = "辅导员岗位锻炼表")
public class TutorJobTrainVO extends TutorJobTrain {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

	/**
	 * Because callSuper is true, equals and hashCode weigh these three fields together with the
	 * entity's own equals and hashCode.
	 */
	private String teacherNo;
	private String teacherName;
	private String sex;

}
