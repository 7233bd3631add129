/*
 * Plain Serializable value, not a table entity: a subset of Student with placement ids, grade, id
 * card and bank details, used by BaseCache.getStudentSnapshot.
 */
package com.drarara.basedata.entity;

import java.io.Serializable;
import lombok.Data;

/**
 * 学生快照缓存信息
 */
@Data
public class StudentSnapshotCache implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private String studentName;
	private Long deptId;
	private Long majorId;
	private Long classId;
	private Integer grade;
	private String idCard;
	private String bankName;
	private String bankNumber;
}
