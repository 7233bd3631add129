/*
 * Extends a nomination record with what the scholarship nomination list shows. That covers batch,
 * type and year names, comma-separated IDs, and rank settings with per-rank nominee counts. It
 * also covers a department-major-grade breakdown with its shared status and a rejection reason.
 * Only the apply-status setter is hand-written; it converts the incoming status through
 * ExamineStatusUtil, so anything that binds or copies into that field through the setter stores
 * the converted code.
 */
package com.drarara.stuwork.bonus.vo;

import cn.hutool.core.util.StrUtil;

import com.drarara.stuwork.bonus.entity.BonusNominate;
import com.drarara.stuwork.bonus.util.ExamineStatusUtil;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper, equality and hashing also include the inherited nomination fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusBatchNominateVO对象", description = "奖学金提名列表页面使用")
public class BonusBatchNominateVO extends BonusNominate {
	/**
	 * 批次名称
	 */
	@ApiModelProperty(value = "批次名称")
	private String batchName;
	/**
	 * 奖学金类型名称
	 */
	@ApiModelProperty(value = "奖学金类型名称")
	private String bonusTypeName;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYear;
	/**
	 * 逗号分隔的ID字段
	 */
	@ApiModelProperty(value = "逗号分隔的ID字段")
	private String ids;

	/**
	 * 奖学金等级
	 */
	@ApiModelProperty(value = "奖学金等级")
	private List<BonusRankSetVO> bonusRankSets;

	/**
	 * 每个奖学金等级已经提名的用户数量
	 */
	@ApiModelProperty(value = "每个奖学金等级已经提名的用户数量")
	private List<BonusNominateUserCountVO> nominateUserCountList;

	/**
	 * 院系ID
	 */
	@ApiModelProperty(value = "院系ID")
	private String detailDeptId;
	/**
	 * 院系名称
	 */
	@ApiModelProperty(value = "院系名称")
	private String detailDeptName;

	/**
	 * 专业ID
	 */
	@ApiModelProperty(value = "专业ID")
	private String majorId;
	/**
	 * 专业名称
	 */
	@ApiModelProperty(value = "专业名称")
	private String majorName;
	/**
	 * 年级
	 */
	@ApiModelProperty(value = "年级")
	private String gradeId;

	/**
	 * 当前学院-专业-年级维度下提名的学生的统一状态标识信息
	 */
	@ApiModelProperty(value = "当前学院-专业-年级维度下提名的学生的统一状态标识信息")
	private String applyStatus;
	/**
	 * 奖学金等级一级申报人数
	 */
	@ApiModelProperty(value = "奖学金等级一级申报人数")
	private List<BonusRankSetVO> bonusRankSetVOList;

	/**
	 * 学生提名详情驳回原因
	 */
	@ApiModelProperty(value = "学生提名详情驳回原因")
	private String detailRejectReason;

	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
		// Null or blank input is stored as given. Any other value is replaced by the code
		// ExamineStatusUtil returns for it, so the field never keeps a raw non-blank status.
		if(StrUtil.isNotBlank(this.applyStatus)){
			this.applyStatus = ExamineStatusUtil.INSTANCE.getCode(applyStatus);
		}
	}
}
