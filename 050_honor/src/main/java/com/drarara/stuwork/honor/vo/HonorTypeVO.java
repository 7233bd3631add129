/*
 * Carries a honor type to the client together with data that the plain HonorType entity lacks: its
 * quota scheme, the selected ids used by export, the batch it belongs to, its application
 * conditions and roles, an apply flag and a flow form URL. Lombok generates accessors, and equals
 * and hashCode include the inherited entity fields. The apply flag, 0 for no and 1 for yes, is
 * written to JSON as a string, for example 1 becomes "1", while nulls go through
 * NumNullJsonSerializer.
 */
package com.drarara.stuwork.honor.vo;

import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.honor.entity.HonorQuotaScheme;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.support.vo.ConditionSetVO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDate;
import java.util.List;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 荣誉称号种类表 视图实体类
 *
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HonorTypeVO对象", description = "荣誉称号种类")
public class HonorTypeVO extends HonorType {
	private static final long serialVersionUID = 1L;

	/**
	 * 荣誉配额方案
	 */
	private HonorQuotaScheme honorQuotaScheme;

	/**
	 * 导出使用
	 */
	@ApiModelProperty(value = "已选择数据，导出功能使用")
	private String ids;


	@ApiModelProperty(value="批次ID")
	@TableField("BATCH_ID")
	private String batchId;

	@ApiModelProperty(value="评定学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;

	/**
	 * Start and end are LocalDate values, so the application window has day precision with no time
	 * of day.
	 */
	@ApiModelProperty(value="批次申请开始时间")
	@TableField("START_TIME")
	private LocalDate startTime;

	@ApiModelProperty(value="批次申请结束时间")
	@TableField("END_TIME")
	private LocalDate endTime;

	/**
	 * Application conditions are held as a nested view object rather than as a column.
	 */
	@ApiModelProperty(value = "申请条件")
	private ConditionSetVO conditionSet;

	/**
	 * 申请角色，方便前端渲染
	 */
	@ApiModelProperty(value="申请角色-方便前端去渲染",hidden = true)
	private List<List<String>> applyRoleIdList;

	/**
	 * 是否可以申请，0：否，1：是
	 */
	@ApiModelProperty(value="是否可以申请，0：否，1：是")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Integer canApply;

	/**
	 * 流程表单URL
	 */
	@ApiModelProperty(value = "流程表单URL")
	private String flowFormUrl;

}
