/*
 * Holds one school term as a code and display-name pair. Lombok @Data supplies accessors, equals
 * and hashCode over both fields.
 */
package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;

/**
 * @ClassName SchoolTermVO
 * @desc 学期对象
 */

@Data
@ApiModel(value = "SchoolTermVO对象", description = "学期对象")
public class SchoolTermVO  implements Serializable {
    /**
     * Fixed version so serialized terms stay readable while this constant is unchanged.
     */
    private static final long serialVersionUID=1L;

    /**
     * 学期代码
     */
    @ApiModelProperty(value = "学期代码")
    private String schoolTerm;
    /**
     * 学期名称
     */
    @ApiModelProperty(value = "学期名称")
    private String schoolTermName;
}
