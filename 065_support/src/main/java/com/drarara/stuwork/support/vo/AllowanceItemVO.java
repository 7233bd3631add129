/*
 * Extends an allowance item with view data: a quick-search key, an editability flag, the owning
 * batch and student ids, a date window, application conditions, support levels and nested role id
 * lists. Lombok supplies the accessors, and its equals and hashCode include the parent's fields.
 */
package com.drarara.stuwork.support.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.entity.SupportLevel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 困难补助项目视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "AllowanceItemVO对象", description = "困难补助项目")
public class AllowanceItemVO extends AllowanceItem {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "项目是否可以编辑")
	private String isShowDetail;

	/**
	 * ToStringSerializer writes the Long id to JSON as a string, so clients that parse numbers as
	 * doubles keep every digit of values above 2^53. A null id goes through
	 * BaseDataNullJsonSerializer instead.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long batchId;
	/**
	 * Spring request binding and Jackson JSON use the same yyyy-MM-dd pattern, so a date parses
	 * the same way as a form parameter or in a body. Output keeps only the day, and any time of
	 * day is dropped.
	 */
	@ApiModelProperty(value = "开始时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date startTime;
	@ApiModelProperty(value = "结束时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date endTime;

	@ApiModelProperty(value = "申请条件")
	private ConditionSetVO conditionSet;

	@ApiModelProperty(value = "困难补助等级")
	private List<SupportLevel> supportLevelList;

	@ApiModelProperty(value = "用于管理角色回显")
	private List<List<String>> adminRoleIdList;

	@ApiModelProperty(value = "学生id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long studentId;


}
