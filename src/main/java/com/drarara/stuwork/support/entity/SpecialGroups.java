/*
 * Records which special-group type a student belongs to in a given school year, mapped to
 * STUWORK_SPECIAL_GROUPS. It extends BasicEntity rather than the tenant-scoped base class that
 * Poverty uses.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 学生特殊群体表
 */
@Data
@TableName("STUWORK_SPECIAL_GROUPS")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "SpecialGroups对象", description = "特殊群体管理")
public class SpecialGroups extends BasicEntity {


	private static final long serialVersionUID = 1L;

	/**
	 * A non-null id is serialized as a string to keep precision in JavaScript, and a null one is
	 * handed to BaseDataNullJsonSerializer.
	 */
	@ApiModelProperty(value = "学生ID")
	@TableField("STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long studentId;

	@ApiModelProperty(value = "特殊群体类型")
	@TableField("SPECIAL_GROUPS_TYPE")
	private String specialGroupsType;

	@ApiModelProperty(value = "学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;

}
