/*
 * Filter values for looking up a student's internship records.
 */
package com.drarara.stuwork.insurance.param.search;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "SearchStudentInternParam对象", description = "学生实习信息-查询参数实体")
public class SearchStudentInternParam {

    /**
     * Boxed, so either field may arrive as null.
     */
    @ApiModelProperty(value = "学生ID")
    private Long studentId;

    @ApiModelProperty(value = "学年")
    private String schoolYear;

}
