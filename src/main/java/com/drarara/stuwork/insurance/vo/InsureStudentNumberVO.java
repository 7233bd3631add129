/*
 * Carries three insurance coverage counts for students (total, insured and not insured) in a
 * serializable view object with Lombok-generated accessors that callers fill in. The class itself
 * does not check that the insured and uninsured counts add up to the total.
 */
package com.drarara.stuwork.insurance.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 参保学生数量VO
 */
@Data
@ApiModel(value = "InsureStudentNumberVO对象", description = "参保学生数量VO")
public class InsureStudentNumberVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * ToStringSerializer writes each count as a JSON string, so 42 is sent as "42". A null count
     * is handed to NumNullJsonSerializer instead.
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty("总共数量")
    private Integer totalCount;

    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty("已参保人数")
    private Integer insureCount;

    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty("未参保人数")
    private Integer notInsureCount;

}
