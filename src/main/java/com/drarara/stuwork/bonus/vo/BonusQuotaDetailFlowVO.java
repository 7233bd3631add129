/*
 * Response object for one quota allocation: it extends BonusQuotaDetailVO with the applied count,
 * college and class id lists and names, the rank name and a list of BonusQuotaFlowVO entries.
 * Lombok @Data generates the accessors, and equals/hashCode also compare the inherited fields
 * because callSuper is true.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * <p>
 * BonusQuotaDetailFlowVO对象
 * </p>
 *
 */
@Data
@ApiModel(value = "BonusQuotaDetailFlowVO对象", description = "名额分配详情")
@EqualsAndHashCode(callSuper = true)
public class BonusQuotaDetailFlowVO extends BonusQuotaDetailVO {
	/**
	 * Fixed serial version; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 已申请名额
	 */
	@ApiModelProperty(value = "已申请名额")
	private Long applyCount;

	/**
	 * 学院id集合
	 */
	@ApiModelProperty(value = "学院id集合")
	private List<Long> deptIdList;
	/**
	 * 学院
	 */
	@ApiModelProperty(value = "学院")
	private String deptName;
	/**
	 * 等级名称
	 */
	@ApiModelProperty(value = "等级名称")
	private String rankName;
	/**
	 * 班级id集合
	 */
	@ApiModelProperty(value = "班级id集合")
	private List<Long> classIdList;
	/**
	 * 班级
	 */
	@ApiModelProperty(value = "班级")
	private String className;
	/**
	 * 名额分配流程
	 */
	private List<BonusQuotaFlowVO> quotaFlowVOList ;

}
