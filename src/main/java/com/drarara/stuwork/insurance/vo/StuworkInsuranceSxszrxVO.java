/*
 * Extends the intern liability insurance entity with the student's identity, college, major, grade
 * and class. It also has the same four internship fields as StudentInternVO, so one object carries
 * an insurance record with its student and internship details. Lombok equality includes the
 * inherited entity fields.
 */
package com.drarara.stuwork.insurance.vo;

import com.drarara.stuwork.insurance.entity.StuworkInsuranceSxszrx;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 实习生责任险VO
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StuworkInsuranceSxszrxVO对象", description = "实习生责任险VO")
public class StuworkInsuranceSxszrxVO extends StuworkInsuranceSxszrx {

    @ApiModelProperty("学号")
    private String studentNo;

    @ApiModelProperty("姓名")
    private String studentName;

    @ApiModelProperty("身份证号")
    private String studentIDCard;

    @ApiModelProperty("学院")
    private String studentDept;

    @ApiModelProperty("专业")
    private String studentMajor;

    @ApiModelProperty("年级")
    private String studentGrade;

    @ApiModelProperty("班级")
    private String studentClass;

    @ApiModelProperty("实习学年")
    private String internSchoolYear;

    @ApiModelProperty("实习单位")
    private String internUnit;

    /**
     * Start and end times are plain strings, so nothing here parses them or checks that the start
     * comes before the end.
     */
    @ApiModelProperty("实习开始时间")
    private String internStartTime;

    @ApiModelProperty("实习结束时间")
    private String internEndTime;
}
