package com.drarara.stuwork.bonus.excel.template;

import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 奖学金明细表导出Excel模板类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ExportDetailTemplate extends ExcelTemplate {

    /**
     * 评定学年
     */
    @ApiModelProperty(value = "评定学年")
    @com.alibaba.excel.annotation.ExcelProperty(value = "评定学年")
    private String evaluateYear;
    /**
     * 奖学金批次名称
     */
    @ApiModelProperty(value = "批次")
    @com.alibaba.excel.annotation.ExcelProperty(value = "批次")
    private String bonusBatchName;

    /**
     * 学生学号
     */
    @ApiModelProperty(value = "学号")
    @com.alibaba.excel.annotation.ExcelProperty(value = "学号")
    private String account;
    /**
     * 学生姓名
     */
    @ApiModelProperty(value = "姓名")
    @com.alibaba.excel.annotation.ExcelProperty(value = "姓名")
    private String username;
    /**
     * 性别
     */
    @ApiModelProperty(value = "性别")
    @com.alibaba.excel.annotation.ExcelProperty(value = "性别")
    private String sexName;
    /**
     * 民族
     */
    @ApiModelProperty(value = "民族")
    @com.alibaba.excel.annotation.ExcelProperty(value = "民族")
    private String nationName;
    /**
     * 学生类别
     */
    @com.alibaba.excel.annotation.ExcelProperty(value = "学生类别")
    @ApiModelProperty(value = "学生类别")
    private String studentType;
    /**
     * 培养层次
     */
    @com.alibaba.excel.annotation.ExcelProperty(value = "培养层次")
    @ApiModelProperty(value = "培养层次")
    private String trainingLevel;
    /**
     * 培养方式
     */
    @com.alibaba.excel.annotation.ExcelProperty(value = "培养方式")
    @ApiModelProperty(value = "培养方式")
    private String trainingMode;
    /**
     * 学习形式
     */
    @com.alibaba.excel.annotation.ExcelProperty(value = "学习形式")
    @ApiModelProperty(value = "学习形式")
    private String studyMode;
    /**
     * 学院
     */
    @com.alibaba.excel.annotation.ExcelProperty(value = "学院")
    @ApiModelProperty(value = "学院")
    private String deptName;
    /**
     * 专业
     */
    @com.alibaba.excel.annotation.ExcelProperty(value = "专业")
    @ApiModelProperty(value = "专业")
    private String majorName;
    /**
     * 班级
     */
    @com.alibaba.excel.annotation.ExcelProperty(value = "班级")
    @ApiModelProperty(value = "班级")
    private String className;
    /**
     * 年级
     */
    @com.alibaba.excel.annotation.ExcelProperty(value = "年级")
    @ApiModelProperty(value = "年级")
    private String grade;
    /**
     * 学制
     */
    @com.alibaba.excel.annotation.ExcelProperty(value = "学制")
    @ApiModelProperty(value = "学制")
    private String educationalSystem;
    /**
     * 奖学金名称
     */
    @ApiModelProperty(value = "奖学金项目")
    @com.alibaba.excel.annotation.ExcelProperty(value = "奖学金项目")
    private String typeName;
    /**
     * 奖学金等级名称
     */
    @ApiModelProperty(value = "奖学金等级")
    @com.alibaba.excel.annotation.ExcelProperty(value = "奖学金等级")
    private String rankName;
    /**
     * 标准金额
     */
    @ApiModelProperty(value = "标准金额")
    @com.alibaba.excel.annotation.ExcelProperty(value = "标准金额")
    private String money;

    /**
     * 审核状态
     */
    @ApiModelProperty(value = "审核状态")
    @com.alibaba.excel.annotation.ExcelProperty(value = "审核状态")
    private String applyStatus;

    /**
     * 备注
     */
    @ApiModelProperty(value = "备注")
    @com.alibaba.excel.annotation.ExcelProperty(value = "备注")
	private String description;

}
