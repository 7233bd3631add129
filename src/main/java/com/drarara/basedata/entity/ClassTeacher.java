/*
 * Assigns a teacher to a class. type is a String, so compare it to codes as strings; isManage is
 * also a string flag.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 班级教师（type：16辅导员，18班主任）
 */
@TableName("base_class_teacher")
@Data
@EqualsAndHashCode(callSuper = true)
public class ClassTeacher extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	private Long classId;
	private Long teacherId;
	private String type;
	private String isManage;
}
