/*
 * Carries one student's difficulty status for a school year: identity fields, and the poverty
 * level as both a code and a display name.
 */
package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 学生当前学年当前学期困难等级
 */
@Data
@ApiModel(value = "StudentFlowPovertyVO对象", description = "学生当前学年当前学期的困难生信息")
public class StudentFlowPovertyVO {

    @ApiModelProperty(value = "学号")
    private String studentNo;

    @ApiModelProperty(value = "姓名")
    private String studentName;

    @ApiModelProperty(value = "学年")
    private String schoolYear;

    /**
     * Holds the level code, and povertyLevelName holds its readable label.
     */
    @ApiModelProperty(value = "贫困等级code")
    private String povertyLevel;

    @ApiModelProperty(value = "贫困等级名称")
    private String povertyLevelName;

    @ApiModelProperty(value = "班级排名-示例学院定制")
    private String classRank;

}
