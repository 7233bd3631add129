/*
 * Extends the evaluation score entity with the student's identity, department, major, class and
 * grade, per-level rankings and group sizes, and request-side filters such as class lists, a
 * formula id and student statuses, so one object carries both query input and display output.
 * Lombok generates the accessors, and equality also compares the inherited score fields.
 */
package com.drarara.stuwork.evaluation.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.basedata.entity.Student;
import com.drarara.stuwork.evaluation.entity.Score;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 实体VO
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ScoreVO对象", description = "综合测评成绩管理")
public class ScoreVO extends Score {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty("快捷查询关键字")
	private String queryKey;

	@ApiModelProperty("学号")
	private String studentNo;

	/**
	 * Serialized as a JSON string rather than a number, so ids beyond JavaScript's safe-integer
	 * range reach browser clients without losing digits; null values are written by
	 * BaseDataNullJsonSerializer instead of the default. Every id field below uses the same
	 * pairing.
	 */
	@ApiModelProperty("院系id")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;

	@ApiModelProperty("姓名")
	private String studentName;

	@ApiModelProperty("学院")
	private String deptName;

	@ApiModelProperty("专业")
	private String majorName;

	@ApiModelProperty("班级")
	private String className;

	@ApiModelProperty("班级id")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;

	@ApiModelProperty("专业id")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;


	/**
	 * Although it is an Integer, the grade is also emitted as a JSON string under the same
	 * serializer pair.
	 */
	@ApiModelProperty("所属年级")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;

	@ApiModelProperty("年级排序")
	private String gradeSort;

	@ApiModelProperty("专业排序")
	private String majorSort;

	@ApiModelProperty("班级排序")
	private String classSort;

	@ApiModelProperty("所在专业人数")
	private String majorPerNum;

	@ApiModelProperty("读取标记")
	private String readFlag;

	@ApiModelProperty("综合测评成绩一级指标成绩")
	private List<EvalScoreDetailVO> evalScoreDetailList;

	@ApiModelProperty("班级ids(服务端辅导员上报导出使用)")
	private String classIds;

	/**
	 * Holds the list form of the class ids next to the classIds string above; nothing in this
	 * class keeps the two in step.
	 */
	@ApiModelProperty("班级idList(服务端辅导员上报导出使用)")
	private List<Long> classIdList;

	@ApiModelProperty("公式id")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long calculateId;

	@ApiModelProperty("读取标记")
	private String isReport;

	@ApiModelProperty("班级人数")
	private String classNum;

	@ApiModelProperty("上报辅导员id")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long teacherId;

	@ApiModelProperty("班级学生List(服务端辅导员导入下载模板使用)")
	private List<Student> studentList;

	@ApiModelProperty("学生状态集合")
	private List<String> statusList;
}
