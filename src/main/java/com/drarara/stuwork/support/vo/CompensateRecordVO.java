/*
 * Extends the compensation record entity with student, batch, department, work and display-name
 * fields, so one object can carry a record together with its descriptive details. It also carries
 * a keyword field for quick queries. Lombok generates the accessors, and equals and hashCode
 * include the inherited entity fields as well as these.
 */
package com.drarara.stuwork.support.vo;

import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.stuwork.support.entity.CompensateRecord;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

@ApiModel(value = "CompensateRecordVO对象", description = "基层就业补偿资助记录表")
@Data
@EqualsAndHashCode(callSuper = true)
public class CompensateRecordVO extends CompensateRecord {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    @ApiModelProperty(value = "联系电话")
    private String phone;

    @ApiModelProperty(value = "培养层次")
    private String trainingLevel;

    @ApiModelProperty(value = "培养层次名称")
    private String trainingLevelName;

    @ApiModelProperty(value = "身份证号")
    private String idCard;

    @ApiModelProperty(value = "学号")
    private String studentNo;

    @ApiModelProperty(value = "姓名")
    private String studentName;

    @ApiModelProperty(value = "申请批次")
    private String batchName;

    @ApiModelProperty(value = "学院")
    private String deptName;

    @ApiModelProperty(value = "专业")
    private String majorName;

    @ApiModelProperty(value = "班级")
    private String className;

    @ApiModelProperty(value = "年级")
    private String nation;

    @ApiModelProperty(value = "补偿资助类型")
    private String compensateType;

    /**
     * Boxed Integer, so an amount that was never set stays null rather than reading as 0.
     */
    @ApiModelProperty(value = "应发金额")
    private Integer amount;

    @ApiModelProperty(value = "工作地点")
    private String workPlace;

    @ApiModelProperty(value = "工作岗位")
    private String job;

    @ApiModelProperty(value = "申请学年")
    @TableField(value = "SCHOOL_YEAR")
    private String schoolYear;

    /**
     * Jackson uses the pattern when reading and writing JSON, and Spring's DateTimeFormat applies
     * it when binding request parameters. Any time of day is therefore dropped from the output.
     */
    @ApiModelProperty(value = "开始日期")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date startDate;

    /**
     * Formatted the same way as startDate, so both ends of the period use one text form.
     */
    @ApiModelProperty(value = "结束日期")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    private Date endDate;

    @ApiModelProperty(value = "工作地点")
    private String workPlaceName;

    @ApiModelProperty(value = "补偿资助次数名称")
    private String compensateCountName;

    @ApiModelProperty(value = "在岗证明名称（是否提交，1：已提交，2：未提交）")
    private String isSubmitName;

    @ApiModelProperty(value = "补偿资助类型名称")
    private String compensateTypeName;
}
