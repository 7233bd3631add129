/*
 * View object for undergraduate comprehensive evaluation scores: it extends the ScoreUg entity
 * with query inputs, display-only student and organisation names, and batch ID fields, while
 * Lombok generates accessors plus an equals and hashCode that also compare the inherited entity
 * fields.
 */
package com.drarara.stuwork.evaluation.vo;

import com.drarara.stuwork.evaluation.entity.ScoreUg;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * ScoreUgVO实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ScoreUgVO对象", description = "综合测评成绩管理-本科生")
public class ScoreUgVO extends ScoreUg {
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
	/**
	 * Primary keys arrive from the front end as one string, held separately from the typed list
	 * below.
	 */
	@ApiModelProperty(value = "前端-主键ID集合")
	private String ids;
	/**
	 * Marked hidden so Swagger documentation does not list it as a request field.
	 */
	@ApiModelProperty(value = "主键ID集合",hidden = true)
	private List<Long> idList;
}
