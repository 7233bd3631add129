/*
 * Reclock record extended with the applicant's name and the duty date; hidden = true only hides
 * both from the generated API docs, while the @Data getters still expose them in JSON.
 */
package com.drarara.stuwork.duty.vo;

import com.drarara.stuwork.duty.entity.DutyReclock;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDate;

/**
 * 辅导员补卡记录VO
 */
@ApiModel(value = "DutyRelockVO对象", description = "辅导员补卡记录VO")
@Data
@EqualsAndHashCode(callSuper = false)
public class DutyRelockVO extends DutyReclock {

    @ApiModelProperty(value = "申请人姓名", hidden = true)
    private String applyUserName;

    @ApiModelProperty(value = "值班日期", hidden = true)
    private LocalDate scheduleDate;

}
