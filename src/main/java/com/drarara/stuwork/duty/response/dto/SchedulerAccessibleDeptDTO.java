package com.drarara.stuwork.duty.response.dto;

import com.drarara.stuwork.duty.response.domain.BladeDeptDomain;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.util.List;

/**
 * 排班人员获取可排班院系响应实体类
 **/
@Data
@ApiModel(value = "SchedulerAccessibleDeptDTO对象",description = "排班人员获取可排班院系的响应实体类")
public class SchedulerAccessibleDeptDTO {
    /**
     * 用户角色类型：1代表院系管理员，2代表非院系管理员的排班人员,-1代表非排班人员
     */
    @ApiModelProperty(value = "用户角色类型：1代表院系管理员，2代表非院系管理员的排班人员，-1代表非排班人员")
    private Integer roleType;

    /**
     * 可排班院系集合
     */
    @ApiModelProperty(value = "可排班的院系集合")
    private List<BladeDeptDomain> bladeDeptDomainList;
}
