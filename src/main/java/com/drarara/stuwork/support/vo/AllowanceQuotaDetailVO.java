/*
 * View object for one quota-allocation detail. It extends AllowanceQuotaDetail with a college name
 * and id list, the item id, a grade flag, allocation levels in a submit form and a display form,
 * crowd-range condition parameters, the count of students in range and a list of enrolled-student
 * statuses. Lombok @Data generates the accessors, and @EqualsAndHashCode(callSuper = true)
 * includes the inherited fields in equality. Jackson writes itemId as a JSON string through
 * ToStringSerializer, which keeps large Long ids exact in JavaScript clients, and hands a null
 * itemId to BaseDataNullJsonSerializer.
 */
package com.drarara.stuwork.support.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.support.entity.AllowanceQuotaDetail;
import com.drarara.stuwork.support.entity.AllowanceQuotaLevel;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 困难补助名额分配明细视图实体类
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "AllowanceQuotaDetailVO对象", description = "困难补助名额分配明细")
public class AllowanceQuotaDetailVO extends AllowanceQuotaDetail {

	/**
	 * Version id for Java serialization; keep it fixed to stay compatible with earlier serialized
	 * forms.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * 快捷查询关键字
     */
    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

	/**
	 * 学院名称
	 */
	@ApiModelProperty(value = "学院名称")
	private String deptName;

	/**
	 * 分配等级列表(用于提交)
	 */
	@ApiModelProperty(value = "分配等级列表(用于提交)")
	private List<AllowanceQuotaLevel> allowanceQuotaLevelList;

	/**
	 * 分配等级列表
	 */
	@ApiModelProperty(value = "分配等级列表")
	private List<AllowanceQuotaLevelVO> allowanceQuotaLevelVOList;

	/**
	 * 学院id列表
	 */
	@ApiModelProperty(value = "学院id列表")
	private List<Long> deptIdList;

  	/**
     * 项目id
     */
    @ApiModelProperty(value = "项目id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long itemId;

	/**
	 * 是否等级
	 */
	@ApiModelProperty(value = "是否等级")
	private String isGrade;

	/**
	 * 人员范围条件参数列表
	 */
	@ApiModelProperty(value = "人员范围条件参数列表")
	private List<CrowdCoverParamVO> crowdCoverParamVOS;

	/**
	 * 院系人员范围内的学生数量
	 */
	@ApiModelProperty(value = "院系人员范围内的学生数量")
	private Integer limitTotalCount;

	/**
	 * 在校生学生状态集合
	 */
	@ApiModelProperty(value = "在校生学生状态集合")
	private List<String> stuStatusList;

}
