/*
 * Adds search criteria to the return-to-school registration entity: a quick-search key,
 * organisational filters, a registered flag, the current school year and a registration start date
 * held as text. Lombok generates the accessors, and equals/hashCode include inherited fields.
 */
package com.drarara.stuwork.daily.dto;

import com.drarara.stuwork.daily.entity.HolidayBack;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 返校登记 DTO
 */
@EqualsAndHashCode(callSuper = true)
@Data
@NoArgsConstructor
public class HolidayBackDTO extends HolidayBack {
    private static final long serialVersionUID = 1L;
    @ApiModelProperty(value = "快捷查询")
    private String queryKey;
    @ApiModelProperty(value = "院系id")
    private String deptId;
    @ApiModelProperty(value = "专业id")
    private String majorId;
    @ApiModelProperty(value = "年级")
    private String grade;
    @ApiModelProperty(value = "班级id")
    private String classId;
    /**
     * Kept as a string, matching the "1"/"0" yes/no codes in CommonConstant.
     */
    @ApiModelProperty(value = "是否登记")
    private String isRegister;
    @ApiModelProperty(value = "当前学年")
    private String currentSchoolYear;
    @ApiModelProperty(value = "返校登记开始时间yyyy-MM-dd")
    private String inRegistrationTimeStr;
}
