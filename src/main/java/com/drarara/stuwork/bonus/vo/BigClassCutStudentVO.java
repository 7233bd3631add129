/*
 * Extends the cut-student entity with fields for querying and display. It adds student name and
 * number, class, major and department names with their IDs, a quick-search key, and a separate
 * department-IDs string. Lombok generates the accessors, and equality includes the entity's
 * fields.
 */
package com.drarara.stuwork.bonus.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.bonus.entity.BigClassCutStudent;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 大班删减学生表视图实体类
 */
@EqualsAndHashCode(callSuper = true)
@Data
@ApiModel(value = "BigClassCutStudentVO对象", description = "大班删减学生表")
public class BigClassCutStudentVO extends BigClassCutStudent {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("快捷查询关键字")
    private String queryKey;

    @ApiModelProperty("姓名")
    private String studentName;

    @ApiModelProperty("学号")
    private String studentNo;

    /**
     * Each Long ID here is written to JSON as a string, and nulls are handled by
     * BaseDataNullJsonSerializer.
     */
    @ApiModelProperty("班级ID")
    @JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
    private Long classId;

    @ApiModelProperty("班级名称")
    private String className;

    @ApiModelProperty("专业ID")

    @JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
    private Long majorId;

    @ApiModelProperty("专业名称")
    private String majorName;

    @ApiModelProperty("院系ID")
    @JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
    private Long deptId;

    /**
     * Typed as a String, unlike the Long deptId above.
     */
    @ApiModelProperty("院系Ids")
    private String deptIds;
}
