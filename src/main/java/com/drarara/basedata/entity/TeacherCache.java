/*
 * Value type of BaseCache.getTeacherMapNoToTeacher's map, holding a teacher's id, name and current
 * position.
 */
package com.drarara.basedata.entity;

import java.io.Serializable;
import lombok.Data;

/**
 * 教职工缓存信息
 */
@Data
public class TeacherCache implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String teacherName;
	private String currentPosition;
}
