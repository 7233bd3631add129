/*
 * Photo row for a student with a photo type and the photo value; BaseCache.getStudentPhoto fetches
 * and caches it by student id.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 学生照片
 */
@TableName("base_student_photo")
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentPhoto extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	private Long studentId;
	private String photoType;
	private String studentPhoto;
}
