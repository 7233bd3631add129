/*
 * Flat row for a duty detail listing: one date with exactly two department, counselor and phone
 * slots laid side by side as suffixes 1 and 2, instead of a list.
 */
package com.drarara.stuwork.duty.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.format.annotation.DateTimeFormat;

import java.io.Serializable;
import java.time.LocalDate;

/**
 * 值班明细对象VO
 */
@ApiModel(value = "DutyScheduleDetailVO对象", description = "值班明细对象VO")
@Data
@EqualsAndHashCode(callSuper = false)
public class DutyScheduleDetailVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Spring binds request parameters and Jackson reads and writes JSON using the same yyyy-MM-dd
     * pattern, so one date string format works for both query input and response output.
     */
    @ApiModelProperty(value = "值班日期（查询条件）")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private LocalDate scheduleDate;

    @ApiModelProperty(value = "院系1")
    private String deptName1;

    @ApiModelProperty(value = "辅导员1")
    private String assistant1;

    @ApiModelProperty(value = "联系方式1")
    private String phone1;

    /**
     * Slot 2 is plain Strings with no constraints, so a date with only one counselor can leave
     * these fields null.
     */
    @ApiModelProperty(value = "院系2")
    private String  deptName2;

    @ApiModelProperty(value = "辅导员2")
    private String assistant2;

    @ApiModelProperty(value = "联系方式2")
    private String phone2;

}
