/*
 * Extends the task-transfer entity with readable names and filter values, such as department,
 * major, grade, class, item, student, batch and the handler names before and after transfer.
 * Lombok generates the accessors, and equality also compares the inherited entity fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.TaskTransfer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
    * VO对象：任务转办
    */
@Data
@ApiModel(value = "TaskTransferVO对象", description = "任务转办")
@EqualsAndHashCode(callSuper = true)
public class TaskTransferVO extends TaskTransfer {
	/**
	 * A fixed version id keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A free-text query term sent with list requests.
	 */
	@ApiModelProperty("查询关键字")
	private String keyword;
	/**
	 * 院系id
	 */
	@ApiModelProperty("院系id")
	private Long deptId;
	/**
	 * 学院名称
	 */
	@ApiModelProperty("学院")
	private String deptName;

	/**
	 * 专业id
	 */
	@ApiModelProperty("专业id")
	private Long majorId;
	/**
	 * 专业名称
	 */
	@ApiModelProperty("专业名称")
	private String majorName;

	/**
	 * 年级
	 */
	@ApiModelProperty("年级")
	private Integer grade;
	/**
	 * 班级
	 */
	@ApiModelProperty("班级id")
	private Long classId;
	/**
	 * 班级名称
	 */
	@ApiModelProperty("班级名称")
	private String className;
	/**
	 * 项目类型
	 */
	@ApiModelProperty("项目类型")
	private String itemTypeName;
	/**
	 * 项目名称
	 */
	@ApiModelProperty("项目名称")
	private String itemName;
	/**
	 * 学生姓名
	 */
	@ApiModelProperty("学生姓名")
	private String studentName;
	/**
	 * 批次名称
	 */
	@ApiModelProperty(value = "批次名称")
	private String batchName;
	/**
	 * 转办前办理人姓名
	 */
	@ApiModelProperty(value = "转办前办理人姓名")
	private String accountName1;

	/**
	 * The handler's name after the transfer, paired with accountName1 for the name before it.
	 */
	@ApiModelProperty(value = "转办后办理人姓名")
	private String accountName2;

}
