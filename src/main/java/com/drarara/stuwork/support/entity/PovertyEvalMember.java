/*
 * Places one member in one poverty evaluation group: each STUWORK_POVERTY_EVAL_MEMBER row pairs a
 * group id with a member id, so a group of five members has five rows.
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
import org.springblade.core.mp.basic.BasicEntity;

/**
 * 贫困生评定小组成员表实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_POVERTY_EVAL_MEMBER")
@ApiModel(value = "PovertyEvalMember对象", description = "贫困生评定小组成员表")
public class PovertyEvalMember extends BasicEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Written to JSON as a string; with no nullsUsing serializer, a null id is written as JSON
	 * null.
	 */
	@ApiModelProperty(value = "小组ID")
	@TableField("GROUP_ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long groupId;

	@ApiModelProperty(value = "成员ID(学生或教师)")
	@TableField("MEMBER_ID")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long memberId;
}
