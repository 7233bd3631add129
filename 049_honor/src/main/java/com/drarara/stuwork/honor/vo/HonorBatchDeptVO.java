/*
 * Carries a publicity record for an honor batch and department to and from the API, adding search,
 * honor title, school year, publicity type and department display fields to the inherited entity.
 * Lombok generates the accessors, and its equals and hashCode also compare the parent's fields.
 */
package com.drarara.stuwork.honor.vo;

import com.drarara.stuwork.honor.entity.HonorBatchDept;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HonorBatchDeptVO对象", description = "荣誉称号批次院系公示")
public class HonorBatchDeptVO extends HonorBatchDept {
	/**
	 * Fixed version id for Java serialization; changing it stops previously serialized instances
	 * from deserializing.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * 荣誉称号ID
	 */
	@ApiModelProperty(value = "荣誉称号ID")
	private String honorTypeId;
	/**
	 * 荣誉称号名称
	 */
	@ApiModelProperty(value = "荣誉称号名称")
	private String honorTypeName;
	/**
	 * 荣誉称号种类
	 */
	@ApiModelProperty(value = "荣誉称号种类")
	private String honorType;

	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYear;
	/**
	 * 公示类型
	 */
	@ApiModelProperty(value = "公示类型")
	private String publicityType;
	/**
	 * 管理院系ID集合
	 */
	@ApiModelProperty(value = "管理院系ID集合")
	private String deptIdStr;
	/**
	 * 院系名称
	 */
	@ApiModelProperty(value = "院系名称")
	private String deptName;


}
