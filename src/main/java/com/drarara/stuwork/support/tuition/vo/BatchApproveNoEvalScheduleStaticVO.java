/*
 * Carries one row of approval progress statistics for a college, major or class. The row holds
 * counts of applications, of unsubmitted ones, and of passed, failed and pending reviews at each
 * of three review levels. Lombok's @Data supplies the getters, setters, equals, hashCode and
 * toString, so the class has no logic of its own.
 */
package com.drarara.stuwork.support.tuition.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * <p>
 * BatchApproveNoEvalScheduleStaticVO对象
 * </p>
 */
@Data
@ApiModel(value = "BatchApproveNoEvalScheduleStaticVO对象", description = "奖学金批量审批进度查看==没有评定小组的")
public class BatchApproveNoEvalScheduleStaticVO implements Serializable {
    /**
     * Fixed serial version, so Java serialization stays compatible while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The same field holds the name whether the row stands for a college, a major or a class.
     */
    @ApiModelProperty(value = "学院/专业/班级名称")
    private String itemName;

    /**
     * Each Long count is written to JSON as a string through ToStringSerializer, so 12 becomes
     * "12", while a null count goes to NumNullJsonSerializer instead of Jackson's plain null.
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "申请数")
    private Long applyCount;

    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "未提交数")
    private Long uncommitedCount;

    /**
     * The review levels run counselor or grade, then college, then student affairs office or
     * school, each with pass, fail and in-review counts; no field holds a total, and nothing here
     * checks that the counts add up.
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "辅导员审核通过数/年级审核通过")
    private Long tutorPassCount;

    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "辅导员审核不通过数/年级审核不通过")
    private Long tutorFailCount;

    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "辅导员审核中数/年级审核中")
    private Long tutorCheckingCount;

    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "学院书记审核通过数/学院审核通过")
    private Long deptPassCount;

    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "学院书记审核不通过数/学院审核不通过")
    private Long deptFailCount;

    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "学院书记审核中数/学院审核中")
    private Long deptCheckingCount;

    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "学生处审核通过数/学校审核通过")
    private Long stuPassCount;

    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "学生处审核不通过数/学校审核不通过")
    private Long stuFailCount;

    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "学生处审核中数/学校审核中")
    private Long stuCheckingCount;

}
