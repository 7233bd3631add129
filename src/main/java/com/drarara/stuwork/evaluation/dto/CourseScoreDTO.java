/*
 * Extends the course score entity with a nested list of course scores; Lombok generates accessors,
 * and its equality also compares the inherited fields.
 */
package com.drarara.stuwork.evaluation.dto;

import com.drarara.stuwork.evaluation.entity.CourseScore;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * @PackgeName:com.drarara.stuwork.evaluation.dto
 * @ClassName: CourseScoreDTO
 * @Description: 课堂成绩DTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CourseScoreDTO extends CourseScore {
    private static final long serialVersionUID = 1L;

    /**
     * Holds further score records beside this object's own inherited fields.
     */
    @ApiModelProperty(value = "课堂成绩列表")
    private List<CourseScore> courseScoreList;
}
