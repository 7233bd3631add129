/*
 * View of a counsellor's part-time course: the entity plus a quick-search keyword, with equality
 * covering the inherited fields as well.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.TutorCourse;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 辅导员兼课课程 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TutorCourseVO extends TutorCourse {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
