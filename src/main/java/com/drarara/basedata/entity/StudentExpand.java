/*
 * Extension row keyed by studentId that holds the study mode; BaseCache.getStudentExpand caches it
 * per student id.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 学生扩展信息
 */
@TableName("base_student_expand")
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentExpand extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	private Long studentId;
	private String studyMode;
}
