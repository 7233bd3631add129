/*
 * Extends the department batch entity with display and filter values for listing: a quick-search
 * key, batch name, school year, term, enabled flag and department name. None of these added fields
 * declare a column mapping, and equals and hashCode also compare the inherited BatchDept fields.
 */
package com.drarara.stuwork.evaluation.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.stuwork.evaluation.entity.BatchDept;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 *  视图实体类
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "BatchDeptVO对象", description = "综合测评院系批次")
public class BatchDeptVO extends BatchDept {
	/**
	 * The two approval window fields bind and serialize as yyyy-MM-dd only, so no time of day
	 * travels in requests or JSON.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * 批次名称
	 */
	@ApiModelProperty(value = "批次名称")
	private String batchName;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYear;
	/**
	 * 学期
	 */
	@ApiModelProperty(value = "学期")
	private String schoolTerm;
	/**
	 * 是否启用
	 */
	@ApiModelProperty(value = "是否启用")
	private String enable;
	/**
	 * 院系名称
	 */
	@ApiModelProperty(value = "院系名称")
	private String deptName;

	/**
	 * 学院审批开始时间
	 */
	@ApiModelProperty(value = "学院审批开始时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date approveStartTime;

	/**
	 * 学院审批结束时间
	 */
	@ApiModelProperty(value = "学院审批结束时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date approveEndTime;

}
