/*
 * Holds one department's holiday totals: how many of its students left campus for the holiday and
 * how many confirmed their return. The counts are boxed Integers, so they stay null until set.
 */
package com.drarara.stuwork.daily.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel(value = "HolidayBackDestinationTotalVO对象", description = "假日离返校--各院系离返校统计")
@Data
public class HolidayBackDestinationTotalVO {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("院系ID")
    private Long deptId;

    @ApiModelProperty("院系名称")
    private String deptName;


    @ApiModelProperty("节假日离校人数")
    private Integer holidayDestinationCount;

    @ApiModelProperty("节假日返校确认人数")
    private Integer backAffirmCount;

}
