/*
 * Declares no fields of its own, so it carries exactly the Teacher columns under a separate type.
 */
package com.drarara.basedata.dto;

import com.drarara.basedata.entity.Teacher;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 教职工数据传输对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TeacherDTO extends Teacher {

	private static final long serialVersionUID = 1L;


}
