/*
 * Defines one row of an Excel export of class records: EasyExcel's @ExcelProperty binds each field
 * to a column header for class, grade, major, department, counselor and head teacher details,
 * student count and phone numbers.
 */
package com.drarara.stuwork.team.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates accessors, and callSuper = true makes equals and hashCode also use
 * ExcelTemplate's own equality, so rows with equal fields here can still differ.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ClassManagerExportTemplate extends ExcelTemplate {
    /**
     * 班级
     */
    @ExcelProperty(value = "班级")
    private String className;
    /**
     * 年级
     */
    @ExcelProperty(value = "年级")
    private String grade;
    /**
     * 专业
     */
    @ExcelProperty(value = "专业")
    private String majorName;
    /**
     * 院系
     */
    @ExcelProperty(value = "院系")
    private String deptName;
    /**
     * 辅导员
     */
    @ExcelProperty(value = "辅导员信息")
    private String tutorName;
    /**
     * 班主任
     */
    @ExcelProperty(value = "班主任信息")
    private String headmasterName;
    /**
     * 学生人数
     */
    @ExcelProperty(value = "学生人数")
    private Integer studentCount;
    /**
     *  辅导员电话
     */
    @ExcelProperty(value = "辅导员电话")
    private String tutorPhones;
    /**
     *  班主任电话
     */
    @ExcelProperty(value = "班主任电话")
    private String headmasterPhones;
}
