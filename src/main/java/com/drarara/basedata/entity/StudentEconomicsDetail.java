/*
 * Detail line under one StudentEconomics row, linked by studentEconomicsId, with a type, a type
 * number, a condition and an attached proof file.
 */
package com.drarara.basedata.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 学生家庭经济情况明细
 */
@TableName("base_student_economics_detail")
@Data
@EqualsAndHashCode(callSuper = true)
public class StudentEconomicsDetail extends TenantBasicEntity {

	private static final long serialVersionUID = 1L;

	private Long studentEconomicsId;
	private String type;
	private String typeNumber;
	/**
	 * CONDITION is a reserved word in MySQL, so the column name is back-quoted to keep the
	 * generated SQL valid.
	 */
	@TableField("`condition`")
	private String condition;
	private String proveAttachment;
	private String attachmentName;
}
