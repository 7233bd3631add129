/*
 * Extends the counsellor part-time-teaching approval record with display names for the teacher,
 * term and codes, plus the teaching entries that belong to it. One object can therefore return a
 * request and its course details together. Equality includes the inherited fields.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.ParttimeTutor;
import com.drarara.stuwork.daily.entity.TutorCourse;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * @summary  视图实体类
 * @Description ParttimeTutorVO对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ParttimeTutorVO对象", description = "辅导员兼课审批流程")
public class ParttimeTutorVO extends ParttimeTutor {

	private static final long serialVersionUID = 1L;
	
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "教师姓名")
	private String teacherName;

	@ApiModelProperty(value = "教师工号")
	private String teacherNo;

	@ApiModelProperty(value = "审核状态名称")
	private String approvalStatusName;

	@ApiModelProperty(value = "数据来源名称")
	private String dataSourcesName;

	@ApiModelProperty(value = "学年名称")
	private String schoolYearName;

	@ApiModelProperty(value = "学期名称")
	private String semesterName;

	/**
	 * Holds TutorCourse entities directly and stays null until a caller sets it.
	 */
	@ApiModelProperty(value = "兼课信息列表")
	private List<TutorCourse> tutorCourseList;

}
