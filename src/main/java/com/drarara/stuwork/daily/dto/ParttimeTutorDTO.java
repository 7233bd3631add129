/*
 * Extends the part-time tutor entity with a search keyword, an application date held as text and
 * the tutor's course entries, so one object carries a tutor together with its courses.
 */
package com.drarara.stuwork.daily.dto;

import com.drarara.stuwork.daily.entity.ParttimeTutor;
import com.drarara.stuwork.daily.entity.TutorCourse;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 数据传输实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ParttimeTutorDTO extends ParttimeTutor {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "申请时间")
	private String applicationDateStr;

	@ApiModelProperty(value = "兼课信息列表")
	private List<TutorCourse> tutorCourseList;

}
