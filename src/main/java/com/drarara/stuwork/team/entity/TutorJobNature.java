/*
 * Maps one node of the job-nature dictionary tree in STUWORK_TUTOR_JOB_NATURE. It holds its own
 * id, its parent's id, a label, a value and a sort order.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 辅导员岗位性质（树形数据字典） 实体类
 */
@Data
@TableName("STUWORK_TUTOR_JOB_NATURE")
@ApiModel(value = "TutorJobNature对象", description = "辅导员岗位性质")
public class TutorJobNature implements Serializable {
	private static final long serialVersionUID = 1L;

	@JsonSerialize(using = ToStringSerializer.class)
	@TableId(value = "ID", type = IdType.ASSIGN_ID)
	private Long id;

	/**
	 * Holds another node's id, and it is written to JSON as a string, just as id is, so both have
	 * the same form for clients.
	 */
	@ApiModelProperty(value = "父节点id（顶层为0）")
	@JsonSerialize(using = ToStringSerializer.class)
	@TableField("PARENT_ID")
	private Long parentId;

	@ApiModelProperty(value = "名称")
	@TableField("LABEL")
	private String label;

	@ApiModelProperty(value = "值")
	@TableField("VALUE")
	private String value;

	@ApiModelProperty(value = "排序")
	@TableField("SORT")
	private Integer sort;
}
