/*
 * Extends the academic-support entity with query filters and display fields for API transport.
 * Lombok generates the accessors, and equals/hashCode also compare the parent's fields because
 * callSuper is true.
 */
package com.drarara.stuwork.academic.vo;

import com.drarara.stuwork.academic.entity.AcademicSup;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 学业帮扶表
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@ApiModel(value = "AcademicSupVO对象", description = "学业帮扶表")
public class AcademicSupVO extends AcademicSup {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String keyWord;

	/**
	 * Kept as a list so one request can filter by several class IDs. These are Long values, unlike
	 * the String IDs in deptIds.
	 */
	@ApiModelProperty(value = "辅导员带班ID")
	private List<Long> classIds;

	@ApiModelProperty(value = "院系名称")
	private String deptName;

	@ApiModelProperty(value = "班级名称")
	private String className;

	@ApiModelProperty(value = "入学年份")
	private String enrollmentYear;

	@ApiModelProperty(value = "院系Ids")
	private List<String> deptIds;

	@ApiModelProperty(value = "年级")
	private List<String> gradeS;

	@ApiModelProperty(value = "预警项目")
	private List<String> itemS;

	@ApiModelProperty(value = "帮扶类别")
	private String type;

	/**
	 * Uses the Integer wrapper type, so it stays null until it is set.
	 */
	@ApiModelProperty(value = "发送数量")
	private Integer countHistory;

	@ApiModelProperty(value = "年级记录")
	private String gradeHistory;

	@ApiModelProperty(value = "项目记录")
	private String itemHistory;

	@ApiModelProperty(value = "学院记录")
	private String deptHistory;

	@ApiModelProperty(value = "发送人")
	private String sendUser;

	/**
	 * Carries the selected levels as a list, while levelListName holds a single String separate
	 * from it.
	 */
	@ApiModelProperty(value = "提醒等级")
	private List<String> levelList;

	@ApiModelProperty(value = "提醒等级名字")
	private String levelListName;
}
