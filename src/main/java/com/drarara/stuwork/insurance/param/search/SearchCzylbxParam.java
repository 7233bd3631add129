/*
 * Holds the filters for querying urban medical insurance records; Lombok's @Data generates the
 * accessors and the Swagger annotations describe each field for the API docs.
 */
package com.drarara.stuwork.insurance.param.search;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "SearchCzylbxParam对象", description = "城镇医疗保险-查询参数实体")
public class SearchCzylbxParam {

    @ApiModelProperty(value = "主键ID数组")
    private String ids;

    @ApiModelProperty(value = "学年")
    private String schoolYear;

    @ApiModelProperty(value = "参保类型")
    private String insureType;

    @ApiModelProperty(value = "关键字")
    private String keywords;

    /**
     * Marked hidden, so the Swagger documentation leaves it out of the described request.
     */
    @ApiModelProperty(value = "教师ID", hidden = true)
    private Long teacherId;

}
