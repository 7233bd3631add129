/*
 * Teacher entity plus the department name and the names of the current position and title, for
 * display.
 */
package com.drarara.basedata.vo;

import com.drarara.basedata.entity.Teacher;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 教职工视图
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TeacherVO extends Teacher {

	private static final long serialVersionUID = 1L;

	private String deptName;
	private String currentPositionName;
	private String currentTitleName;
}
