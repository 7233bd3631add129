/*
 * Describes one row of a student insurance export spreadsheet: each String field becomes a column
 * whose header is the text in its ExcelProperty annotation, and Lombok generates accessors,
 * equality and hashing.
 */
package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper set to true, the generated equals and hashCode also take in the state inherited
 * from ExcelTemplate, not only the fields declared here.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(
        value = "InsuranceStudentExportTemplate对象",
        description = "学工参保学生管理"
)
public class InsuranceStudentExportNewTemplate extends ExcelTemplate {
    /**
     * Every column is a String, so the caller must format numbers, codes and dates before filling
     * a row.
     */
    @ExcelProperty("序号")
    private String rownum;
    @ExcelProperty("姓名")
    private String studentName;
    @ExcelProperty("证件类型")
    private String idType;
    @ExcelProperty("证件号(18位)")
    private String idCard;
    @ExcelProperty("证件有效期")
    private String idValidity;
    @ExcelProperty("原户籍地（入学前原户籍所在地；XX省/市）")
    private String originalRegisteredResidence;
    /**
     * The header asks for dates as YYYYMMDD text, so a birthday stored as a date must be turned
     * into a string such as 20030915 first.
     */
    @ExcelProperty("出生日期（YYYYMMDD）")
    private String birthdayStr;
    @ExcelProperty("国籍")
    private String nationalityCustom;
    @ExcelProperty("民族")
    private String nation;
    @ExcelProperty("性别")
    private String sex;
    @ExcelProperty("学院")
    private String deptName;
    @ExcelProperty("专业")
    private String majorName;
    @ExcelProperty("学号")
    private String studentNo;
    @ExcelProperty("培养层次")
    private String trainingLevel;
    @ExcelProperty("总分校编码")
    private String mainBranchCode;
    @ExcelProperty("入学日期（YYYYMMDD）")
    private String enrollDateStr;
    @ExcelProperty("学生状态")
    private String studentState;
    @ExcelProperty("联系地址")
    private String contactAddr;
    @ExcelProperty("联系邮编")
    private String contactZipCode;
    @ExcelProperty("联系电话")
    private String contactPhone;
    @ExcelProperty("参保意愿")
    private String insuranceStatus;
    @ExcelProperty("申请时间")
    private String applyTime;
    @ExcelProperty("备注")
    private String bz;
    @ExcelProperty("班级")
    private String className;

    @ExcelProperty("是否选择实体卡")
    private String isSocialSecurityCard;
    @ExcelProperty("是否申报")
    private String isApply;


}
