/*
 * Supplementary student row linked by studentId that holds religion, health status and marital
 * status as strings; the class comment says one row per student.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 学生附属信息（一人一行，id即学生id）
 */
@TableName("base_student_subinfo")
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentSubinfo extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	private Long studentId;
	private String religion;
	private String healthStatus;
	private String maritalStatus;
}
