/*
 * View object for undergraduate comprehensive evaluation scores: it inherits every ScoreUg score
 * field and adds query filters (student key, school year, college, class), display names and GPA
 * ranking fields. Lombok generates the accessors, and equals/hashCode also compare the inherited
 * fields.
 */
package com.drarara.stuwork.evaluation.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.evaluation.entity.ScoreUg;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 综合测评成绩管理-本科生 视图实体类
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

	/**
	 * The Long ID is written to JSON as a string through ToStringSerializer, so large values keep
	 * full precision in JavaScript clients; null values go to NumNullJsonSerializer instead.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "查询参数：学院ID")
	private Long deptId;

	@ApiModelProperty(value = "学院名称")
	private String deptName;

	/**
	 * Serialized the same way as deptId.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "查询参数：班级ID")
	private Long classId;

	@ApiModelProperty(value = "班级名称")
	private String className;

	@ApiModelProperty(value = "生源地")
	private String originPlace;

	@ApiModelProperty(value = "前端-主键ID集合")
	private String ids;

	/**
	 * Holds primary keys as Long values, next to the single ids string from the front end, and is
	 * hidden from the generated API docs.
	 */
	@ApiModelProperty(value = "主键ID集合",hidden = true)
	private List<Long> idList;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty(value = "大班绩点排名")
	private Integer gpaRank;

	@ApiModelProperty(value = "大班绩点排名总人数")
	private Integer gpaCount;

	/**
	 * Combined rank-over-total text, kept alongside the separate gpaRank and gpaCount numbers.
	 */
	@ApiModelProperty(value = "大班绩点排名/总人数")
	private String gpaRankCount;
}
