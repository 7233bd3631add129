/*
 * Maps basic staff information to table BASE_TEACHER as five text columns: number, name,
 * ethnicity, position and education. Each field is tied by @TableField to its upper-case column
 * name, so renaming a field does not change the column.
 */
package com.drarara.stuwork.duty.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 教职工基础信息（base_teacher）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("BASE_TEACHER")
@ApiModel(value = "BaseTeacher对象", description = "教职工基础信息")
public class BaseTeacher extends BasicEntity {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("工号")
	@TableField("TEACHER_NO")
	private String teacherNo;

	@ApiModelProperty("姓名")
	@TableField("TEACHER_NAME")
	private String teacherName;

	@ApiModelProperty("民族")
	@TableField("NATION")
	private String nation;

	@ApiModelProperty("职务")
	@TableField("CURRENT_POSITION")
	private String currentPosition;

	@ApiModelProperty("学历")
	@TableField("EDUCATION")
	private String education;
}
