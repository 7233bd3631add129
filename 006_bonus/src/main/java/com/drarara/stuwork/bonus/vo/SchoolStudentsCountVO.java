/*
 * Carries two int student counts for a school, the total and those meeting the conditions; each
 * defaults to zero when unset, and Lombok generates accessors, equals, hashCode and toString.
 */
package com.drarara.stuwork.bonus.vo;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class SchoolStudentsCountVO implements Serializable {

    @Getter
    @Setter
    @ApiModelProperty(value = "学校总学生数")
    private int totalStudentsCount;

    @Getter
    @Setter
    @ApiModelProperty(value = "学校符合条件的学生数量")
    private int limitStudentsCount;

}
