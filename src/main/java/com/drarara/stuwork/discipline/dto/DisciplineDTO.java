/*
 * Extends the discipline record entity with two display-name strings; Lombok generates accessors,
 * and equality and hashing also compare the inherited entity fields.
 */
package com.drarara.stuwork.discipline.dto;

import com.drarara.stuwork.discipline.entity.Discipline;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学生违纪记录表 数据传输对象实体类
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class DisciplineDTO extends Discipline {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("违纪类别名称")
	private String disciplineTypeName;

	@ApiModelProperty("违纪处分名称")
	private String punishmentNameStr;

}
