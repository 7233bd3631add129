/*
 * Photo row for a teacher, linked by teacherId, with the photo held in photoNew.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 教职工照片
 */
@TableName("base_teacher_photo")
@Data
@EqualsAndHashCode(callSuper = true)
public class TeacherPhoto extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	private Long teacherId;
	private String photoNew;
}
