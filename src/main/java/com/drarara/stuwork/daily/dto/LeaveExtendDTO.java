package com.drarara.stuwork.daily.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 续请假实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LeaveExtendDTO extends LeaveAndBackDTO {
    /**
     * 续请假标识
     */
    @ApiModelProperty(value = "续请标识")
    private String extendLeaveFlag;

    /**
     * 续请假审核状态
     */
    @ApiModelProperty(value = "续请审核状态")
    private String extendLeaveStatus;
}
