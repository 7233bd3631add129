/*
 * Extends an upload amount setting with request inputs and response data. postIds and studentTypes
 * each arrive as one string covering several posts or student categories. The lists hold the
 * resolved post view objects and the dictionary entries for category names, alongside the matching
 * school calendar.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.stuwork.support.entity.WorkstudyUploadSet;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.system.entity.Dict;

/**
 * 上报金额设置表 实体类
 *
 */
@Data
@ApiModel(value = "WorkstudyUploadSetVO对象", description = "上报金额设置表")
@EqualsAndHashCode(callSuper = true)
public class WorkstudyUploadSetVO extends WorkstudyUploadSet {
	/**
	 * The serial version stays constant. Lombok's equals and hashCode include the inherited
	 * setting fields and both nested lists, so comparing two views also walks every post and
	 * dictionary entry.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 岗位参数
	 */
	@ApiModelProperty(value = "岗位参数")
	private String postIds;
	/**
	 * 学生类别参数
	 */
	@ApiModelProperty(value = "学生类别参数")
	private String studentTypes;
	/**
	 * 岗位类型
	 */
	@ApiModelProperty(value = "岗位类型")
	private String postType;
	/**
	 * 岗位数据集合
	 */
	@ApiModelProperty(value = "岗位数据集合")
	private List<WorkstudyPostVO> workstudypostVOS;
	/**
	 * 学生类别名称集合
	 */
	@ApiModelProperty(value = "学生类别名称集合")
	private List<Dict>  studentTypeDicts;
	/**
	 * 校历数据
	 */
	@ApiModelProperty(value = "校历数据")
	private SchoolCalendar schoolCalendar;

}
