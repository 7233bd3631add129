/*
 * Family member row linked to a student by studentId, holding the relationship and the health
 * status as strings.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 学生家庭成员
 */
@TableName("base_student_family")
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentFamily extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	private Long studentId;
	private String relationship;
	private String health;
}
