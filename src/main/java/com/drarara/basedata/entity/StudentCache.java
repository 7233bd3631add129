/*
 * Value type of BaseCache.getStudentMapNoToStudent, holding only a student's id and name.
 */
package com.drarara.basedata.entity;

import java.io.Serializable;
import lombok.Data;

/**
 * 学生缓存信息
 */
@Data
public class StudentCache implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String studentName;
}
