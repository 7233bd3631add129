/*
 * Honor a student earned before enrolment, linked by studentId, with name, level, rank, awarding
 * unit, individual or team, and the date obtained.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import java.util.Date;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 学生入学前荣誉
 */
@TableName("base_student_pre_honor")
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentPreHonor extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	private Long studentId;
	private String honorName;
	private String honorLevel;
	private String honorRank;
	private String awardUnit;
	private String personTeam;
	private Date obtainDate;
}
