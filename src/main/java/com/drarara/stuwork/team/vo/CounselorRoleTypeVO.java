/*
 * Holds a single counselor role type code as a Serializable Lombok @Data bean, documented for
 * Swagger.
 */
package com.drarara.stuwork.team.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * CounselorRoleTypeVO视图对象
 */
@Data
@ApiModel(value = "CounselorVO 对象", description = "辅导员（班主任）vo 对象")
public class CounselorRoleTypeVO implements Serializable {

    /**
     * A fixed version keeps Java serialization from deriving one from the fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 辅导员角色类型代码
     */
    @ApiModelProperty("辅导员角色类型代码")
    private String counselorRoleType;

}
