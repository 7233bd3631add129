/*
 * Staff row carrying identity, department, title, position, qualifications, contact and bank
 * details. teacherNo is the key of BaseCache.getTeacherMapNoToTeacher, and TeacherCache copies the
 * id, name and currentPosition. The birthday and toDate fields have no format annotations.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import java.util.Date;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 教职工
 */
@TableName("base_teacher")
@Data
@EqualsAndHashCode(callSuper = true)
public class Teacher extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	private String teacherNo;
	private String teacherName;
	private String sex;
	private String nation;
	private String politicsCode;
	private Date birthday;
	private String idNo;
	private Long deptId;
	private String teacherType;
	private String currentTitle;
	private String currentPosition;
	private String jobType;
	private String administrativeLevel;
	private Date toDate;
	private String instructorYear;
	private String education;
	private String degree;
	private String phone;
	private String officeTel;
	private String wechat;
	private String email;
	private String graduateUniversity;
	private String openBank;
	private String bankNumber;
}
