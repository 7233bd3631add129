/*
 * Maps one row of STUWORK_EVAL_INDEX_LIBRARY to a MyBatis-Plus entity holding a name, a department
 * and a grade on top of the TenantBasicEntity columns. Unlike the Long IDs in Index, deptId has no
 * ToStringSerializer, so Jackson writes it as a plain JSON number.
 */
package com.drarara.stuwork.evaluation.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * IndexLibrary 评估指标库表 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_EVAL_INDEX_LIBRARY")
@ApiModel(value = "IndexLibrary对象", description = "综合测评-测评指标库")
public class IndexLibrary extends TenantBasicEntity {

	/**
	 * Kept at 1 so serialized instances stay readable after recompiles.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 指标库名称
	 */
	@ApiModelProperty(value = "指标库名称")
	@TableField("LIBRARY_NAME")
	private String libraryName;
	/**
	 * 所属学院
	 */
	@ApiModelProperty(value = "所属学院")
	@TableField("DEPT_ID")
	private Long deptId;
	/**
	 * 所属年级
	 */
	@ApiModelProperty(value = "所属年级")
	@TableField("GRADE")
	private String grade;


}
