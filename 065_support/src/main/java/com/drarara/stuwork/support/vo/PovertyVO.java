/*
 * Extends the Poverty entity with extra values for display and lookup: nested student,
 * family-economics and batch objects, a level name, and scalar department, major, grade, class,
 * training-level and department-list values. Lombok generates the accessors. Its equals and
 * hashCode also take in the inherited Poverty fields, so two views differ if either set of fields
 * differs.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.basedata.vo.StuVO;
import com.drarara.basedata.vo.StudentEconomicsVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.entity.SupportBatch;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * PovertyVO视图实体
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "PovertyVO对象", description = "贫困生")
public class PovertyVO extends Poverty {
    /**
     * Fixed explicitly so that editing the fields does not change this class's serialization
     * version.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 学生信息
     */
    @ApiModelProperty(value = "学生信息")
    private StuVO stu;

    /**
     * 快捷查询关键字
     */
    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    /**
     * 院系id
     */
    @ApiModelProperty(value = "院系id")
    private Long deptId;
    /**
     * 专业id
     */
    @ApiModelProperty(value = "专业id")
    private Long majorId;
    /**
     * 年级
     */
    @ApiModelProperty(value = "年级")
    private Integer grade;
    /**
     * 班级id
     */
    @ApiModelProperty(value = "班级id")
    private Long classId;
    /**
     * 培养层次
     */
    @ApiModelProperty(value = "培养层次")
    private String trainingLevel;

    /**
     * 院系数组
     */
    @ApiModelProperty(value = "院系数组")
    private List<Long> deptIds;

    /**
     * 困难等级名称
     */
    @ApiModelProperty(value = "困难等级名称")
    private String povertyLevelName;

    /**
     * 家庭经济情况
     */
    @ApiModelProperty(value = "家庭经济情况")
    private StudentEconomicsVO studentEconomics;

    /**
     * 贫困生申请批次
     */
    @ApiModelProperty(value = "贫困生申请批次")
    private SupportBatch supportBatch;
}
