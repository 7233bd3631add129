/*
 * Declares no fields of its own, so it carries only the columns inherited from Teacher.
 */
package com.drarara.basedata.dto;

import com.drarara.basedata.entity.Teacher;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 师生信息
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TeacherStudentDTO extends Teacher {

	private static final long serialVersionUID = 1L;


}
