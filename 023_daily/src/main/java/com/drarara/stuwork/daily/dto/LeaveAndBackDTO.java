/*
 * Adds a quick-search keyword and department, major, grade and class filters to the private
 * leave-and-return record. Lombok's equals/hashCode also cover the inherited record fields.
 */
package com.drarara.stuwork.daily.dto;

import com.drarara.stuwork.daily.entity.LeaveAndBack;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 因私出入记录dto
 */
@EqualsAndHashCode(callSuper = true)
@Data
@NoArgsConstructor
public class LeaveAndBackDTO extends LeaveAndBack {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    @ApiModelProperty(value = "院系id")
    private String deptId;
    @ApiModelProperty(value = "专业id")
    private String majorId;
    @ApiModelProperty(value = "年级")
    private String grade;
    @ApiModelProperty(value = "班级id")
    private String classId;
}
