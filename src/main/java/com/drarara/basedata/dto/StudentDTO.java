/*
 * Extends the student row with the class and major names, personal phone and family address, none
 * of which the Student entity holds.
 */
package com.drarara.basedata.dto;

import com.drarara.basedata.entity.Student;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生数据传输对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentDTO extends Student {

	private static final long serialVersionUID = 1L;

	private String className;
	private String majorName;
	private String personalTel;
	private String familyDetailAddress;
}
