/*
 * Extends the graduate-student score entity with search filters and display-only fields, so one
 * object serves as both query input and list row in the API. Lombok generates the accessors, and
 * equality also compares the inherited entity fields.
 */
package com.drarara.stuwork.evaluation.vo;

import com.drarara.stuwork.evaluation.entity.ScorePg;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 综合测评成绩-研究生 实体VO
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ScorePgVO对象", description = "综合测评成绩管理-研究生")
public class ScorePgVO extends ScorePg {
	/**
	 * Fixed so that adding fields does not change the serialized class version.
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
	 * Hidden from the generated API docs, so clients pass keys only through ids.
	 */
	@ApiModelProperty(value = "主键ID集合", hidden = true)
	private List<Long> idList;

}
