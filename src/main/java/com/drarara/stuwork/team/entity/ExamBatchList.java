/*
 * Maps one row of STUWORK_TEAM_EXAM_BATCH_LIST, which links a batch (batchId) to a teacher
 * (teacherId) and records whether that teacher is examined and the result. The class carries its
 * own key: with IdType.ASSIGN_ID, MyBatis-Plus generates a Long on insert when id is null. All
 * three IDs are written to JSON as strings. @TableLogic makes MyBatis-Plus turn deletes into
 * updates of isDeleted and leave flagged rows out of its generated queries. Equality covers only
 * the fields declared here.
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
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 学工队伍考核批次名单实体
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("STUWORK_TEAM_EXAM_BATCH_LIST")
@ApiModel(value = "ExamBatchList对象", description = "学工队伍考核批次名单")
public class ExamBatchList implements Serializable  {

	/**
	 * The value is fixed so that serialized list entries stay readable when fields change. A new
	 * value breaks deserialization of older copies.
	 */
	private static final long serialVersionUID = 1L;

	/**
	* 主键id
	*/
	@JsonSerialize(using =ToStringSerializer.class,nullsUsing=NumNullJsonSerializer.class)
	@ApiModelProperty(value = "主键id")
	@TableId(value = "id",type = IdType.ASSIGN_ID)
	private Long id;

	/**
	* 批次ID
	*/
	@ApiModelProperty(value = "批次ID")
	@TableField(value = "BATCH_ID")
	@JsonSerialize(using =ToStringSerializer.class,nullsUsing=NumNullJsonSerializer.class)
	private Long batchId;

	/**
	* 教工ID
	*/
	@ApiModelProperty(value = "教工ID")
	@TableField(value = "TEACHER_ID")
	@JsonSerialize(using =ToStringSerializer.class,nullsUsing=NumNullJsonSerializer.class)
	private Long teacherId;

	/**
	* 是否考核
	*/
	@ApiModelProperty(value = "是否考核")
	@TableField(value = "IS_EXAM")
	private String isExam;

	/**
	* 考核结果
	*/
	@ApiModelProperty(value = "考核结果")
	@TableField(value = "EXAM_RESULT")
	private String examResult;

	/**
	 * 逻辑删除
	 */
	@TableLogic
	@ApiModelProperty("是否已删除")
	private Integer isDeleted;


}
