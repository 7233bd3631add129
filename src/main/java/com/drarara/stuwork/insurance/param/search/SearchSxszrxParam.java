/*
 * Carries the filters for querying intern liability insurance records; Lombok generates the
 * accessors and the Swagger annotations document each field.
 */
package com.drarara.stuwork.insurance.param.search;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "SearchSxszrxParam对象", description = "实习生责任险-查询参数实体")
public class SearchSxszrxParam {

    @ApiModelProperty(value = "主键ID数组")
    private String ids;

    @ApiModelProperty(value = "学年")
    private String schoolYear;

    /**
     * Boxed Integer, so the field can stay null, which is distinct from 0 (not insured).
     */
    @ApiModelProperty(value = "参保状态，1：已参保，0：未参保")
    private Integer status;

    @ApiModelProperty(value = "关键字")
    private String keywords;

    @ApiModelProperty(value = "教师ID")
    private Long teacherId;

}
