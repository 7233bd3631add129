/*
 * Adds to the score entity the student, department, major and class fields returned alongside a
 * score, plus sort keys, a count and a read marker, all held as strings. Lombok generates the
 * accessors, and callSuper = true makes equals and hashCode include the inherited entity fields as
 * well.
 */
package com.drarara.stuwork.evaluation.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.evaluation.entity.Score;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 综合测评成绩管理视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ScoreVO对象", description = "综合测评成绩管理")
public class ScoreVO extends Score {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;	
	@ApiModelProperty(value = "学号")
	private String studentNo;	
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;	
	@ApiModelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "学院")
	private String deptName;
	@ApiModelProperty(value = "专业")
	private String majorName;
	@ApiModelProperty(value = "班级")
	private String className;
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;
	@ApiModelProperty(value = "所属年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;
	@ApiModelProperty(value = "年级排序")
	private String gradeSort;
	@ApiModelProperty(value = "专业排序")
	private String majorSort;
	@ApiModelProperty(value = "班级排序")
	private String classSort;
	/**
	 * Held as a String like the sort keys above, so any arithmetic on this count needs parsing
	 * first.
	 */
	@ApiModelProperty(value = "所在专业人数")
	private String majorPerNum;
	@ApiModelProperty(value = "读取标记")
	private String readFlag;

}
