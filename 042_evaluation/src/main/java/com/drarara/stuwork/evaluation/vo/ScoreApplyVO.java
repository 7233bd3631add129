/*
 * Extends the score-report entity with query and display fields for API responses. Because of
 * callSuper = true, Lombok's generated equality also compares the inherited entity fields.
 */
package com.drarara.stuwork.evaluation.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.evaluation.entity.ScoreApply;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 综合测评上报视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ScoreApplyVO对象", description = "综合测评上报")
public class ScoreApplyVO extends ScoreApply {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;	
	@ApiModelProperty(value = "上报人")
	private String teacherName;
	@ApiModelProperty(value = "学生测评人数")
	private String studentEvalCount;	
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;	
	@ApiModelProperty(value = "学院")
	private String deptName;

}
