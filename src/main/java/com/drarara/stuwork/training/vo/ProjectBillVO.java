/*
 * Extends the project reimbursement record with project and responsible-teacher fields and two
 * date ranges, one for invoicing and one for invoice receipt, so one object can carry the record
 * alongside search filters. Equality includes the inherited fields.
 */
package com.drarara.stuwork.training.vo;

import com.drarara.stuwork.training.entity.ProjectBill;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 视图实体类
 *
 * @ClassName ProjectBillVO
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ProjectBillVO对象", description = "研修中心立项项目报账表")
public class ProjectBillVO extends ProjectBill {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "项目名称")
	private String projectName;
	@ApiModelProperty(value = "项目类别")
	private String projectCategory;
	@ApiModelProperty(value = "负责人")
	private String teacherName;
	@ApiModelProperty(value = "负责人工号")
	private String teacherNo;
	/**
	 * The range bounds are plain strings with no format check here, so callers must agree on the
	 * date format.
	 */
	@ApiModelProperty(value = "开票日期开始日期")
	private String startTime;
	@ApiModelProperty(value = "开票日期结束日期")
	private String endTime;
	@ApiModelProperty(value = "接收发票日期开始日期")
	private String startTime1;
	@ApiModelProperty(value = "接收发票日期结束日期")
	private String endTime1;

}
