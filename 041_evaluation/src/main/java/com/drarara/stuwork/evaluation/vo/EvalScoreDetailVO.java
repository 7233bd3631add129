/*
 * Adds to the score detail entity a quick-search keyword, the school year and term as strings, and
 * a student id. Jackson writes the student id as a JSON string, and BaseDataNullJsonSerializer
 * handles it when it is null. Lombok equality covers both these fields and the inherited ones.
 */
package com.drarara.stuwork.evaluation.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.evaluation.entity.EvalScoreDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 综合测评成绩明细
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "EvalScoreDetailVO对象", description = "综合测评成绩明细")
public class EvalScoreDetailVO extends EvalScoreDetail {
    /**
     * Pinned version id, so adding fields does not change the serialized class version.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 快捷查询关键字
     */
    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    /**
     * 学生ID
     */
    @ApiModelProperty(value = "学生ID")
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long studentId;

    /**
     * 学年
     */
    @ApiModelProperty(value = "学年")
    private String schoolYear;

    /**
     * 学期
     */
    @ApiModelProperty(value = "学期")
    private String schoolTerm;
}
