/*
 * Maps one evaluation formula to a row of STUWORK_EVAL_CALCULATE. MyBatis-Plus binds each field to
 * the column named in its @TableField, and Swagger describes the class for the API. Lombok
 * generates accessors, toString, and equals and hashCode that also compare the inherited
 * TenantBasicEntity fields. deptId and libraryId are Long values that ToStringSerializer writes to
 * JSON as strings, so clients that parse numbers as doubles do not lose digits; a null goes to
 * BaseDataNullJsonSerializer instead.
 */
package com.drarara.stuwork.evaluation.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * CALCULATE实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_EVAL_CALCULATE")
@ApiModel(value = "Calculate对象", description = "综合测评-公式管理")
public class Calculate extends TenantBasicEntity {

	/**
	 * Fixed Java serialization version. Keep it unchanged while the fields stay compatible,
	 * because a different value makes earlier serialized Calculate objects fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 公式名称
	 */
	@ApiModelProperty(value = "公式名称")
	@TableField("FORMULA_NAME")
	private String formulaName;
	/**
	 * 公式类型
	 */
	@ApiModelProperty(value = "公式类型")
	@TableField("FORMULA_TYPE")
	private String formulaType;
	/**
	 * 所属学院
	 */
	@ApiModelProperty(value = "所属学院")
	@TableField("DEPT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	/**
	 * 计算公式
	 */
	@ApiModelProperty(value = "计算公式")
	@TableField("FORMULA")
	private String formula;
	/**
	 * 公式编码
	 */
	@ApiModelProperty(value = "公式编码")
	@TableField("FORMULA_CODE")
	private String formulaCode;
	/**
	 * 公式说明
	 */
	@ApiModelProperty(value = "公式说明")
	@TableField("REMARK")
	private String remark;
	/**
	 * 是否启用
	 */
	@ApiModelProperty(value = "是否启用")
	@TableField("IS_ENABLE")
	private String isEnable;
	/**
	 * 年级
	 */
	@ApiModelProperty(value = "年级")
	@TableField("GRADE")
	private String grade;
	/**
	 * 指标库id
	 */
	@ApiModelProperty(value = "指标库id")
	@TableField("LIBRARY_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long libraryId;


}
