/*
 * Holds a student's phone, email and addresses; BaseCache.getStudentConnection fetches it by
 * student id through the remote client and caches it per student.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 学生联系方式（一人一行，id即学生id）
 */
@TableName("base_student_connection")
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentConnection extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	private Long studentId;
	private String personalTel;
	private String email;
	private String residentialDetailAddress;
	private String familyDetailAddress;
}
