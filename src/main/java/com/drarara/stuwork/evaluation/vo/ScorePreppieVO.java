/*
 * Adds search filters and display-only fields on top of the preparatory-student score entity,
 * matching the graduate version field for field. Lombok's @Data supplies the accessors, and equals
 * and hashCode include the parent's fields through callSuper.
 */
package com.drarara.stuwork.evaluation.vo;

import com.drarara.stuwork.evaluation.entity.ScorePreppie;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 综合测评成绩-预科生 实体VO
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ScorePreppieVO对象", description = "综合测评成绩管理-预科生")
public class ScorePreppieVO extends ScorePreppie {
	/**
	 * Pinned so the serialized form keeps one version as fields are added.
	 */
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "查询参数：学号或姓名")
	private String queryKey;
	@ApiModelProperty(value = "查询参数：学年")
	private String schoolYearParam;
	@ApiModelProperty(value = "回显参数：学号")
	private String studentNo;
	@ApiModelProperty(value = "回显参数：学生姓名")
	private String studentName;
	@ApiModelProperty(value = "回显参数：学年")
	private String schoolYearName;
	@ApiModelProperty(value = "学院名称")
	private String deptName;
	@ApiModelProperty(value = "班级名称")
	private String className;
	@ApiModelProperty(value = "生源地")
	private String originPlace;
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;
	@ApiModelProperty(value = "前端-主键ID集合")
	private String ids;
	/**
	 * Left out of the Swagger schema, so only the string field ids is documented for callers.
	 */
	@ApiModelProperty(value = "主键ID集合", hidden = true)
	private List<Long> idList;

}
