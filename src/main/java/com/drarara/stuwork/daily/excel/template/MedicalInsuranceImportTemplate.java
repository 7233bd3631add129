package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelIgnore;
import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

 /**
 * 学工医疗保险管理导入模板实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "MedicalInsuranceExportTemplate对象", description = "学工医疗保险管理")
public class MedicalInsuranceImportTemplate extends ExcelTemplate {
    /**
     *学生学号
     */
    @ExcelProperty("*学号")
    private String studentNo;

    /**
     *学生id
     */
    @ExcelIgnore
    private Long studentId;

    /**
     *学生姓名
     */
    @ExcelProperty( "姓名")
    private String studentName;

    /**
     *批次名称
     */
    @ExcelProperty( "*批次")
    private String batchName;

    /**
     *所属年度
     */
    @ExcelProperty( "*自然年度")
    private String schoolYear;

    /**
     *是否低保
     */
    @ExcelProperty( "*低保标志")
    private String isBasicAllowance;

    /**
     *低保证号
     */
    @ExcelProperty( "低保证号")
    private String basicAllowanceNumber;

    /**
     *是否残疾
     */
    @ExcelProperty( "*重残标志")
    private String isDeformity;

    /**
     *残疾证编号
     */
    @ExcelProperty( "重残证编号")
    private String deformityLisenceNumber;

    /**
     *是否失地农民
     */
    @ExcelProperty( "*失地农村标志")
    private String isLoseFarm;

    /**
     *批次id
     */
    @ExcelIgnore
    private Long batchId;

     /**
     *缴费档次
     */
     @ExcelIgnore
     private String payMent;
}
