/*
 * Extends the score apply entity used for reporting and approval with display and query fields:
 * the reporter and college names, counts, the nested batch view, and filter lists for colleges and
 * student statuses. Lombok generates accessors, and equality also compares the inherited
 * ScoreApply fields.
 */
package com.drarara.stuwork.evaluation.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.evaluation.entity.ScoreApply;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 上报/审批 视图实体类
 *
 */

@Data
@ApiModel(value = "ScoreApplyVO对象", description = "综合测评上报")
@EqualsAndHashCode(callSuper = true)
public class ScoreApplyVO extends ScoreApply {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    @ApiModelProperty(value = "上报人")
    private String teacherName;

    /**
     * This count, passCount and total are kept as Strings, so callers must parse them before doing
     * arithmetic.
     */
    @ApiModelProperty(value = "学生测评人数")
    private String studentEvalCount;

    /**
     * The college id is written as a JSON string by ToStringSerializer so long ids stay exact in
     * JavaScript; nulls are handled by BaseDataNullJsonSerializer.
     */
    @ApiModelProperty(value = "院系id")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long deptId;

    @ApiModelProperty(value = "学院")
    private String deptName;

    @ApiModelProperty(value = "批次")
    private BatchVO batch;

    @ApiModelProperty(value = "学院id集合")
    private List<Long> deptIdList;

    @ApiModelProperty(value = "院系id(用于查询)")
    private String deptIdStr;

    @ApiModelProperty(value = "审批通过人数")
    private String passCount;

    @ApiModelProperty(value = "总人数")
    private String total;

    @ApiModelProperty(value = "学生状态集合")
    private List<String> statusList;

    @ApiModelProperty(value = "测评年级")
    private String grade;

    @ApiModelProperty(value = "带班类型")
    private String type;
}
