/*
 * View object for the nomination list page. It extends the nomination entity with batch and type
 * names, school year, department, major and grade fields, rank lists, per-rank nominated counts
 * and a rejection reason. The only hand-written behaviour is setApplyStatus: it turns a status
 * description into its code through ExamineStatusUtil, so applyStatus holds a code whenever a
 * known description is passed in.
 */
package com.drarara.stuwork.bonus.vo;

import com.drarara.stuwork.bonus.entity.BonusNominate;
import com.drarara.stuwork.bonus.util.ExamineStatusUtil;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.apache.commons.lang.StringUtils;

@Data
@ApiModel(value = "BonusBatchNominateVO对象", description = "奖学金提名列表页面使用")
@EqualsAndHashCode(callSuper = true)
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
     * One entry per scholarship rank, giving how many users are already nominated at that rank.
     */
    @ApiModelProperty(value = "每个奖学金等级已经提名的用户数量")
    private List<BonusNominateUserCountVO> nominateUserCountList;



    @ApiModelProperty(value = "院系ID")
    private String detailDeptId;
    @ApiModelProperty(value = "院系名称")
    private String detailDeptName;
    @ApiModelProperty(value = "专业ID")
    private String majorId;
    @ApiModelProperty(value = "专业名称")
    private String majorName;
    @ApiModelProperty(value = "年级")
    private String gradeId;



    /**
     * A single status shared by all students nominated under one department, major and grade
     * combination, stored as a code after conversion.
     */
    @ApiModelProperty(value = "当前学院-专业-年级维度下提名的学生的统一状态标识信息")
    private String applyStatus;
    /**
     * This annotation belongs to bonusRankSetVOList below, despite the blank line between them.
     */
    @ApiModelProperty(value = "奖学金等级一级申报人数")

    private List<BonusRankSetVO> bonusRankSetVOList;

    @ApiModelProperty(value = "学生提名详情驳回原因")
    private String detailRejectReason;



    public void setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
        // Null or blank values are stored as given, without conversion.
        if (StringUtils.isNotBlank(this.applyStatus)) {
            // If the text equals the desc of some ExamineStatusEnum constant, it becomes
            // String.valueOf of that constant's code, otherwise getCode returns the text itself.
            this.applyStatus=ExamineStatusUtil.INSTANCE.getCode(applyStatus);
        }
    }
}
