/*
 * Groups one school year's code and display name with its terms. The terms use SchoolYearTermVO
 * from the basedata package, not this package's SchoolTermVO. The list is not initialised, so it
 * stays null until it is set.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.basedata.vo.SchoolYearTermVO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @ClassName SchoolYearVO
 * @desc 学年对象
 */

@Data
@ApiModel(value = "SchoolYear对象", description = "学年对象")
public class SchoolYearVO  implements Serializable {
    /**
     * Fixed serialization version, compared on deserialization instead of a computed class hash.
     */
    private static final long serialVersionUID=1L;

    /**
     * 学年代码
     */
    @ApiModelProperty(value = "学年代码")
    private String schoolYear;
    /**
     * 学年名称
     */
    @ApiModelProperty(value = "学年名称")
    private String schoolYearName;
    /**
     * 学期集合
     */
    @ApiModelProperty( value = "学期集合")
    private List<SchoolYearTermVO> schoolYearTermVOList;
}
