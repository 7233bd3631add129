/*
 * Maps one row of base_school_calendar for MyBatis-Plus and for JSON and form binding in the API
 * layer. Each row is a tenant-scoped school year and term with its date range and a current-term
 * flag.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * (SchoolCalendar)实体类
 */
@EqualsAndHashCode(callSuper = true)
@Data
@TableName("base_school_calendar")
@ApiModel(value = "SchoolCalendar对象", description = "校历（学年学期）")
public class SchoolCalendar extends TenantBasicEntity implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable after the class is recompiled, since
	 * it implements Serializable.
	 */
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "学年")
    private String schoolYear;

    @ApiModelProperty(value = "学期（0不分学期，1第一学期，2第二学期）")
    private String schoolTerm;

    @ApiModelProperty(value = "学年名称")
    private String schoolYearName;

    @ApiModelProperty(value = "学年学期代码（20201）")
    private String schoolTermCode;

    @ApiModelProperty(value = "学年学期名称")
    private String schoolTermName;

    @ApiModelProperty(value = "是否当前学期")
    private String isCurrentTerm;

    /**
     * Both annotations use yyyy-MM-dd, so request parameters and JSON bind the same way, and any
     * time of day is dropped from JSON output.
     */
    @ApiModelProperty(value = "开始时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
    private Date startTime;

    @ApiModelProperty(value = "结束时间")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
    private Date endTime;

    @ApiModelProperty(value = "备注")
    private String remark;

}
