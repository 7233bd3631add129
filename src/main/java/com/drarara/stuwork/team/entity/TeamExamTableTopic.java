/*
 * Maps rows of STUWORK_TEAM_EXAM_TABLE_TOPIC, where each row is one item of the exam table named
 * by tableId. An item is either a module (itemType "1", titled by itemTitle) or a topic (itemType
 * "2", pointing at topicId and its moduleId), and sortNum gives the order. The class implements
 * Serializable directly instead of using a base entity, so it declares its own id and deletion
 * flag. MyBatis-Plus fills a null id with a generated value on insert (ASSIGN_ID). @TableLogic
 * turns deletes into updates of isDeleted and filters deleted rows out of queries. Long ids go to
 * JSON as strings, so JavaScript clients keep all 64 bits.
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
 * 学工队伍考核表题目 实体类
 *
 */
@Data
@TableName("STUWORK_TEAM_EXAM_TABLE_TOPIC")
@ApiModel(value = "TeamExamTableTopic对象", description = "学工队伍考核表题目")
public class TeamExamTableTopic implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 主键id
	 */
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = NumNullJsonSerializer.class
	)
	@ApiModelProperty(value = "主键id")
	@TableId(
		value = "id",
		type = IdType.ASSIGN_ID
	)
	private Long id;
	/**
	 * 考核表ID
	 */
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = NumNullJsonSerializer.class
	)
	@ApiModelProperty(value = "考核表ID")
	@TableField(value = "TABLE_ID")
	private Long tableId;
	/**
	 * 项目类别(1:模块;2:题目)
	 */
	@ApiModelProperty(value = "项目类别(1:模块;2:题目)")
	@TableField(value = "ITEM_TYPE")
	private String itemType;
	/**
	 * 模块标题
	 */
	@ApiModelProperty(value = "模块标题")
	@TableField(value = "ITEM_TITLE")
	private String itemTitle;
	/**
	 * 题目ID
	 */
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = NumNullJsonSerializer.class
	)
	@ApiModelProperty(value = "题目ID")
	@TableField(value = "TOPIC_ID")
	private Long topicId;
	/**
	 * 模块ID
	 */
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = NumNullJsonSerializer.class
	)
	@ApiModelProperty(value = "模块ID")
	@TableField(value = "MODULE_ID")
	private Long moduleId;
	/**
	 * 序号
	 */
	@ApiModelProperty(value = "序号")
	@TableField(value = "SORT_NUM")
	private Integer sortNum;
	/**
	 * 选项布局
	 */
	@ApiModelProperty(value = "选项布局")
	@TableField(value = "OPTION_LAYOUT")
	private String optionLayout;
	/**
	 * 是否已删除
	 */
	@TableLogic
	@ApiModelProperty(value = "是否已删除")
	private Integer isDeleted;


}
