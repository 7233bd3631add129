/*
 * Holds one school's student totals for bonus quota work as a serialisable data object whose
 * accessors Lombok generates.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Data
public class SchoolStudentsCountVO implements Serializable {

    @ApiModelProperty(value = "学校总学生数")
    private int totalStudentsCount;

    @ApiModelProperty(value = "学校符合条件的学生数量")
    private int limitStudentsCount;

    @ApiModelProperty(value = "学校符合条件的学生数量")
    private Map<Long, List<BonusQuotaDetailFlowVO>> studentCountOfRank;
}
