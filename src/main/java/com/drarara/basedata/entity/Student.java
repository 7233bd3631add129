/*
 * Core student row. It links to department, major and class by id and holds identity, bank, status
 * and enrolment details. studentNo is the key of BaseCache's tenant-wide maps, and
 * getStudentNosById copies candidateNo out alongside it. Dates carry no format annotations, unlike
 * SchoolCalendar.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import java.util.Date;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 学生
 */
@TableName("base_student")
@Data
@EqualsAndHashCode(callSuper = true)
public class Student extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	private String studentNo;
	private String studentName;
	private String idCard;
	private Long deptId;
	private Long majorId;
	private Long classId;
	private Integer grade;
	private String campus;
	private String bankName;
	private String bankNumber;
	private String politicsCode;
	private String status;
	private String studentType;
	private String trainingLevel;
	private String educationalSystem;
	private Date enrollmentDate;
	private Date birthday;
	private String nation;
	private String nativePlace;
	private String originPlace;
	private String isAbsentee;
	private String education;
	private String idValidity;
	private String candidateNo;
}
