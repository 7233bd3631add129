/*
 * Maps one row of the STUWORK_TEAM_EXAM_RES_LEVEL table through MyBatis-Plus, with Lombok @Data
 * generating accessors, equals, hashCode and toString. Because isDeleted carries @TableLogic,
 * MyBatis-Plus deletes by updating that flag and filters flagged rows out of its generated
 * queries.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 学工队伍考核结果评级表 实体类
 */
@Data
@TableName("STUWORK_TEAM_EXAM_RES_LEVEL")
@ApiModel(value = "ExamResLevel对象", description = "学工队伍考核结果评级表")
public class ExamResLevel implements Serializable {

	/**
	 * Java serialization compares this value, so changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * ASSIGN_ID lets MyBatis-Plus generate a 64-bit id on insert when none is set.
	 * ToStringSerializer writes it to JSON as a string, so JavaScript clients keep every digit
	 * beyond 2^53.
	 */
	@ApiModelProperty("主键id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@TableId(value = "id", type = IdType.ASSIGN_ID)
	private Long id;
	/**
	 * 考核结果评级维度
	 */
	@ApiModelProperty(value = "考核结果评级维度")
	@TableField(value = "LEVEL_DIMENSION")
	private String levelDimension;
	/**
	 * 考核结果排名范围
	 */
	@ApiModelProperty(value = "考核结果排名范围")
	@TableField(value = "LEVEL_LIMIT")
	private Integer levelLimit;
	/**
	 * 考核结果评级名称
	 */
	@ApiModelProperty(value = "考核结果评级名称")
	@TableField(value = "LEVEL_NAME")
	private String levelName;
	/**
	 * 考核对象类型
	 */
	@ApiModelProperty(value = "考核对象类型")
	@TableField(value = "EXAM_POST_TYPE")
	private String examPostType;
	/**
	 * 是否线上评级
	 */
	@ApiModelProperty(value = "是否线上评级")
	@TableField(value = "IS_ONLINE")
	private String isOnline;
	/**
	 * 排序
	 */
	@ApiModelProperty(value = "排序")
	@TableField(value = "SORT_NUM")
	private String sortNum;
	/**
	 * 是否已删除
	 */
	@ApiModelProperty(value = "是否已删除")
	@TableLogic
	private Integer isDeleted;


}
