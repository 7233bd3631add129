/*
 * Holds one student's internship school year, employer and start and end times as plain strings,
 * with accessors generated by Lombok. The times are kept as text, so no date format is checked
 * here.
 */
package com.drarara.stuwork.insurance.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * 学生实习信息VO
 */
@Data
@ApiModel(value = "StudentInternVO对象", description = "学生实习信息VO")
public class StudentInternVO implements Serializable {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("实习学年")
    private String internSchoolYear;

    @ApiModelProperty("实习单位")
    private String internUnit;

    @ApiModelProperty("实习开始时间")
    private String internStartTime;

    @ApiModelProperty("实习结束时间")
    private String internEndTime;

}
