/*
 * Extends the mid-term inspection record with a quick-search keyword and teacher, college and
 * project fields, so one object can carry both the stored record and lookup or display data.
 * Lombok generates the accessors, and equality also compares the inherited fields.
 */
package com.drarara.stuwork.training.vo;

import com.drarara.stuwork.training.entity.MidInspection;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 *
 * @ClassName MidInspectionVO
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "MidInspectionVO对象", description = "研修中心项目中期检查表")
public class MidInspectionVO extends MidInspection {
	private static final long serialVersionUID = 1L;
	/**
	 * A single keyword for quick searching, separate from the individual fields below.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "教师姓名")
	private String teacherName;
	@ApiModelProperty(value = "所在高校")
	private String locationCollege;
	@ApiModelProperty(value = "成果形式")
	private String resultsForm;
	@ApiModelProperty(value = "项目名称")
	private String projectName;
	@ApiModelProperty(value = "项目批准号")
	private String projectApprovalNumber;
	@ApiModelProperty(value = "项目类别")
	private String projectCategory;


}
