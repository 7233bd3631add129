/*
 * View object for historical work-study wages: entity fields plus a search keyword and the
 * student's number and name shown beside each record, with equality covering inherited fields.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.WorkstudyWagesHis;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 勤工助学历史工资 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WorkstudyWagesHisVO对象", description = "勤工助学历史工资")
public class WorkstudyWagesHisVO extends WorkstudyWagesHis {

	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字（学号/姓名）")
	private String queryKey;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;
}
