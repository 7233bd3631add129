/*
 * Carries one scholarship record together with the display fields joined onto it (student, class,
 * department, rank, type and batch) and the filter parameters that search, list and export
 * requests send. Lombok's @Data generates accessors for every field. @EqualsAndHashCode(callSuper
 * = true) makes equality also compare the fields inherited from BonusDetail. Five filter strings
 * have hand-written setters that store the string and then fill a matching list through
 * CommonToolUtil, so code reading those filters can use either form once the setter has run. Other
 * pairs, such as rankIds/rankIdList and deptIds/deptIdList, are not linked in this class and must
 * each be set on their own.
 */
package com.drarara.stuwork.bonus.vo;

import cn.hutool.core.util.StrUtil;

import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.util.CommonToolUtil;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 奖学金数据管理视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusDetailVO对象", description = "奖学金数据管理")
public class BonusDetailVO extends BonusDetail {


	private static final long serialVersionUID = 1L;

    private BonusRankSet bonusRankSet;

    @ApiModelProperty(value = "模糊查询：学号/姓名")
	private String searchWord;

    @ApiModelProperty(value = "评定学年")
    private String schoolYear;

    @ApiModelProperty(value = "学生人数")
	private Integer studentCount;

	@ApiModelProperty(value = "班级")
	private String className;

	@ApiModelProperty(value = "年级")
	private String grade;

	@ApiModelProperty(value = "专业")
	private String majorName;

	@ApiModelProperty(value = "学院")
	private String deptName;

	@ApiModelProperty(value = "等级名称")
	private String rankName;

	@ApiModelProperty(value = "等级金额")
	private String rankValue;

	@ApiModelProperty(value = "奖学金名称")
	private String bonusTypeName;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "学号")
	private String studentNo;

    @ApiModelProperty(value = "已选择数据，导出功能使用")
    private String ids;

    @ApiModelProperty(value = "奖学金级别代码参数，奖学金数据管理查询接口使用")
	private String bonusTypeLevelCode;

    @ApiModelProperty(value = "奖学金类型")
    private BonusTypeVO bonusType;

    @ApiModelProperty(value = "奖学金批次")
    private BonusBatch bonusBatch;

    @ApiModelProperty(value = "奖学金金额分配方式")
    private String aam;

    @ApiModelProperty(value = "新学费金额")
    private String tnv;

    @ApiModelProperty(value = "老学费金额")
    private String tov;

    /**
     * Hidden only from the generated API documentation; otherwise it is an ordinary field with
     * Lombok accessors like the rest.
     */
    @ApiModelProperty(value = "用户角色ID", hidden = true)
    private String userRoleId;

    @ApiModelProperty(value = "用户角色", hidden = true)
    private String roleAlias;

    @ApiModelProperty(value = "管理部门ID和班级ID集合", hidden = true)
    private List<Long> managerDeptIdClassIdList;

    @ApiModelProperty(value = "奖学金级别")
    private String levelName;

    @ApiModelProperty(value = "学生编号")
    private String studentId;

    @ApiModelProperty(value = "是否显示审批")
    private String isShowApprove;

    @ApiModelProperty(value = "等级id逗号拼接")
    private String rankIds;

    @ApiModelProperty(value = "等级id集合")
    private List<Long> rankIdList;

    @ApiModelProperty(value = "学院id逗号拼接")
    private String deptIds;

    @ApiModelProperty(value = "学院id集合")
    private List<Long> deptIdList;


    @ApiModelProperty(value = "性别")
    private String sexName;

    @ApiModelProperty(value = "民族")
    private String nationName;

    @ApiModelProperty(value = "学生类别")
    private String studentType;

    @ApiModelProperty(value = "培养层次")
	private String trainingLevel;

    @ApiModelProperty(value = "培养方式")
	private String trainingMode;

    @ApiModelProperty(value = "学习形式")
	private String studyMode;

    @ApiModelProperty(value = "学制")
    private String educationalSystem;

    @ApiModelProperty(value = "政治面貌")
    private String politicsCode;

    @ApiModelProperty(value = "奖学金批次名称")
    private String bonusBatchName;

    @ApiModelProperty(value = "特别学生类别代码")
    private String specialStudentTypeCode;

    @ApiModelProperty("学生类别参数")
    private String studentTypes;

    @ApiModelProperty("培养层次参数")
    private String trainingLevels;

    @ApiModelProperty("培养方式参数")
    private String trainingModes;

    @ApiModelProperty("学习形式参数")
    private String studyModes;

    @ApiModelProperty("专项计划参数")
    private String specialPlanNames;

    /**
     * These five lists have no access modifier, so they are package-visible, but Lombok still
     * generates public getters and setters for them. The setters below fill them from the matching
     * string parameters.
     */
    @ApiModelProperty("学生类别集合参数")
    List<String> studentTypeList;
    @ApiModelProperty("培养层次集合参数")
    List<String> trainingLevelList;
    @ApiModelProperty("培养方式集合参数")
    List<String> trainingModeList;
    @ApiModelProperty("学习形式集合参数")
    List<String> studyModeList;
    @ApiModelProperty("专项计划集合参数")
    List<String> specialPlanNameList;


    /**
     * Stores the raw string first and then rebuilds studentTypeList from it. A null or blank value
     * leaves the list untouched, so an earlier list, or null, survives. Calling setStudentTypeList
     * directly does not update studentTypes.
     */
    public void setStudentTypes(String studentTypes) {
        this.studentTypes = studentTypes;
        if (StrUtil.isNotBlank(this.getStudentTypes())) {
            this.setStudentTypeList(CommonToolUtil.converString2StringCollections(this.getStudentTypes()));
        }
    }

    /**
     * Same pattern for trainingLevelList. The list only changes when the new string is not blank,
     * so it always reflects the last non-blank value that was set.
     */
    public void setTrainingLevels(String trainingLevels) {
        this.trainingLevels = trainingLevels;
        if (StrUtil.isNotBlank(this.getTrainingLevels())) {
            this.setTrainingLevelList(CommonToolUtil.converString2StringCollections(this.getTrainingLevels()));
        }
    }

    /**
     * Same pattern for trainingModeList. For example, setTrainingModes("") after a non-blank value
     * empties trainingModes but keeps the old list, so the two can disagree.
     */
    public void setTrainingModes(String trainingModes) {
        this.trainingModes = trainingModes;
        if (StrUtil.isNotBlank(this.getTrainingModes())) {
            this.setTrainingModeList(CommonToolUtil.converString2StringCollections(this.getTrainingModes()));
        }
    }

    /**
     * Same pattern for studyModeList. It is rebuilt only for a non-blank studyModes, otherwise the
     * previous list is kept.
     */
    public void setStudyModes(String studyModes) {
        this.studyModes = studyModes;
        if (StrUtil.isNotBlank(this.getStudyModes())) {
            this.setStudyModeList(CommonToolUtil.converString2StringCollections(this.getStudyModes()));
        }
    }

    /**
     * Same pattern for specialPlanNameList. Blank input updates only the string and leaves the
     * list unchanged.
     */
    public void setSpecialPlanNames(String specialPlanNames) {
        this.specialPlanNames = specialPlanNames;
        if (StrUtil.isNotBlank(this.getSpecialPlanNames())) {
            this.setSpecialPlanNameList(CommonToolUtil.converString2StringCollections(this.getSpecialPlanNames()));
        }
    }

}
