/*
 * Maps a poverty evaluation group in STUWORK_POVERTY_EVAL_GROUP, keyed by school year and class,
 * with a free-text remark. classId is written to JSON as a string, and a null classId is passed to
 * NumNullJsonSerializer instead of the default null output.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * @Description: PovertyEvalGroup实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_POVERTY_EVAL_GROUP")
@ApiModel(value = "PovertyEvalGroup对象", description = "贫困生评定小组表")
public class PovertyEvalGroup extends TenantBasicEntity {

    /**
     * Fixed serialization version id rather than a computed one.
     */
    private static final long serialVersionUID = 1L;

    /**
	 * 评定学年
	 */
		@ApiModelProperty(value = "评定学年")
		@TableField("SCHOOL_YEAR")
		private String schoolYear;
	/**
	 * 班级id
	 */
		@JsonSerialize(
			using = ToStringSerializer.class,
			nullsUsing = NumNullJsonSerializer.class
		)
	@ApiModelProperty(value = "班级id")
	@TableField("CLASS_ID")
	private Long classId;
	/**
	 * 补充说明
	 */
		@ApiModelProperty(value = "补充说明")
		@TableField("REMARK")
		private String remark;


}
