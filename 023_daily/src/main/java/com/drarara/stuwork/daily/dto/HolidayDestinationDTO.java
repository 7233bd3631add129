/*
 * Adds search and filter fields to the holiday destination registration entity, so one object
 * carries both the record and its query criteria. Lombok generates the accessors, a no-argument
 * constructor, and equals/hashCode that also compare the inherited entity fields.
 */
package com.drarara.stuwork.daily.dto;

import com.drarara.stuwork.daily.entity.HolidayDestination;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 节假日去向登记 DTO
 */
@EqualsAndHashCode(callSuper = true)
@Data
@NoArgsConstructor
public class HolidayDestinationDTO extends HolidayDestination {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "快捷查询")
    private String queryKey;
    @ApiModelProperty(value = "是否登记")
    private String isRegister;
    @ApiModelProperty(value = "学年")
    private String schoolYear;
    @ApiModelProperty(value = "节假日名称")
    private String holidayName;
    @ApiModelProperty(value = "院系id")
    private String deptId;
    @ApiModelProperty(value = "专业id")
    private String majorId;
    @ApiModelProperty(value = "年级")
    private String grade;
    @ApiModelProperty(value = "班级id")
    private String classId;
    /**
     * The flag is a string, so "1" and "0" are compared as text, in the same form as
     * CommonConstant.IS_YES and IS_NO.
     */
    @ApiModelProperty(value = "是否开启过滤 1是，0否")
    private String isEnable;
    @ApiModelProperty(value = "去向登记开始时间 yyyy-MM-dd")
    private String outRegistrationTimeStr;
}
