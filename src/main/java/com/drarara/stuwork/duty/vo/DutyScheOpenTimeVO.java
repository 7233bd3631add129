/*
 * Open scheduling time enriched for admin views with each department's scheduling state and a
 * count of schedule records for the year and month.
 */
package com.drarara.stuwork.duty.vo;

import com.drarara.stuwork.duty.entity.DutyScheOpenTime;
import com.drarara.stuwork.duty.response.domain.BladeDeptDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 可排班时间实体类对象VO
 */
@ApiModel(value = "DutyScheOpenTimeVO对象", description = "可排班时间实体类对象VO")
@Data
@EqualsAndHashCode(callSuper = false)
public class DutyScheOpenTimeVO extends DutyScheOpenTime {

    @ApiModelProperty(value = "管理员按院系查看部门排班情况", hidden = true)
    private List<BladeDeptDomain> bladeDeptDomains;

    /**
     * Primitive int, so a count that is never filled in reads as 0 rather than null.
     */
    @ApiModelProperty(value = "按年份和月份查询排班记录数量，主要是用来看数据是否可修改", hidden = true)
    private int schedulingCount;

}
