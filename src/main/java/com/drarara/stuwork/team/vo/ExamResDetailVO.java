/*
 * Extends the exam result detail entity with only a quick-search keyword. Lombok's equals/hashCode
 * also include the inherited fields, so two details with the same entity data but different
 * keywords are not equal.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.ExamResDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 学工队伍考核明细视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ExamResDetailVO对象", description = "学工队伍考核明细")
public class ExamResDetailVO extends ExamResDetail {
    private static final long serialVersionUID = 1L;

    /**
     * 快捷查询关键字
     */
    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

}
