/*
 * Request and query object for batch approval of household-economics quantification records. It
 * carries a search keyword, a destination name and the student submissions selected for approval.
 */
package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * Lombok generates getters, setters, equals and hashCode over the three instance fields.
 */
@Data
@ApiModel(value = "EconomicsQuantizationListVO对象", description = "")
public class EconomicsQuantizationListVO  {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "目的地名称")
	private String destinationName;

	/**
	 * 选中批量审批的学生提交记录
	 */
	@ApiModelProperty(value = "批量审批提交记录")
	private List<EconomicsQuantizationVO> economicsQuantizationVOList;
}
