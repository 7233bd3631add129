/*
 * Carries an international-student record plus query and filter values between the web layer and
 * its callers. It inherits every field of IntlStudent, and since equality includes the superclass,
 * two DTOs are equal only when both the inherited and the added fields match.
 */
package com.drarara.stuwork.intl.dto;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.intl.entity.IntlStudent;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 留学生学生表DTO
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class IntlStudentDTO extends IntlStudent {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("快捷查询关键字")
    private String queryKey;

    /**
     * The id fields are written to JSON as strings, so long values beyond the exact range of a
     * JavaScript number keep every digit on the client.
     */
    @ApiModelProperty("所属批次")
    @JsonSerialize(using = ToStringSerializer.class)
    private Long batchId;

    @ApiModelProperty("部门id")
    @JsonSerialize(using = ToStringSerializer.class)
    private Long deptId;

    @ApiModelProperty("班级id")
    @JsonSerialize(using = ToStringSerializer.class)
    private Long classId;

    @ApiModelProperty("专业id")
    @JsonSerialize(using = ToStringSerializer.class)
    private Long majorId;

    @ApiModelProperty("是否放弃")
    private String isAbandon;

    @ApiModelProperty("年级")
    private String grade;

    @ApiModelProperty("审核状态")
    private String approvalStatus;
}
