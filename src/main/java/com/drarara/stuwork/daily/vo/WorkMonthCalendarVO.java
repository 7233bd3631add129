/*
 * Extends the work month calendar entity with teacher details for display: number, name, photo and
 * sex. It also holds the work period as start and end date strings, the creation month, the
 * class-teacher type code, and counts of classes and work items. Lombok @Data supplies the
 * accessors, and callSuper=true puts the parent's fields into equals and hashCode. deptId is
 * written to JSON as a string, and its nulls are handled by BaseDataNullJsonSerializer.
 */
package com.drarara.stuwork.daily.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.daily.entity.WorkMonthCalendar;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 工作月历视图实体类
 *
 */
@Data
@ApiModel(value = "WorkMonthCalendarVO对象", description = "工作月历表")
@EqualsAndHashCode(callSuper = true)
public class WorkMonthCalendarVO extends WorkMonthCalendar {

	/**
	 * Fixed at 1, so new fields do not alter the serialization id.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A free-text search term; this class only stores it through the generated accessors.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 工号
	 */
	@ApiModelProperty(value = "工号")
	private String teacherNo;

	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String teacherName;

	/**
	 * 教职工照片
	 */
	@ApiModelProperty(value = "教职工照片")
	private String photo;

	/**
	 * 性别
	 */
	@ApiModelProperty(value = "性别")
	private String sex;

	/**
	 * 工作开始时间字符串
	 */
	@ApiModelProperty(value = "工作开始时间字符串")
	private String startDateStr;

	/**
	 * 工作截止时间字符串
	 */
	@ApiModelProperty(value = "工作截止时间字符串")
	private String endDateStr;

	/**
	 * 创建月份
	 */
	@ApiModelProperty(value = "创建月份")
	private String createMonth;

	/**
	 * 带班类型,16-辅导员, 18-班主任
	 */
	@ApiModelProperty(value = "带班类型,16-辅导员, 18-班主任")
	private String classTeacherType;

	/**
	 * 学院ID
	 */
	@ApiModelProperty(value = "学院ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;

	/**
	 * 工作情况
	 */
	@ApiModelProperty(value = "工作情况")
	private String workSituation;

	/**
	 * 工作情况ID
	 */
	@ApiModelProperty(value = "工作情况ID")
	private Long workSituationId;

	/**
	 * 带班数量
	 */
	@ApiModelProperty(value = "带班数量")
	private Integer classNum;

	/**
	 * 工作项目数量
	 */
	@ApiModelProperty(value = "工作项目数量")
	private Integer workNum;
}
