/*
 * Groups the work-study base configuration into one object: typed settings for post applications,
 * on-duty limits and workhour allocation, plus the raw BaseConfig rows and a string key-value map.
 * Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.BaseConfig;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;
import java.util.Map;

/**
 * 勤工助学-基础配置属性
 *
 */
@Data
@ApiModel(value = "WorkstudyBaseCfgVO对象", description = "勤工助学基础配置")
public class WorkstudyBaseCfgVO {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "岗位申请配置")
    private WorkstudyPostApplyPropVO postApplyPropVO;

    @ApiModelProperty(value = "学生在岗限制")
    private WorkstudyStudentOndutyPropVO studentOndutyPropVO;

    @ApiModelProperty(value = "工时分配")
    private WorkstudyAllocateWorkhoursPropVO allocateWorkhoursPropVO;

    @ApiModelProperty(value = "学工基础配置")
    private List<BaseConfig> baseConfigList;

    /**
     * Both keys and values are strings, so a caller that needs a number or flag must parse it.
     */
    @ApiModelProperty(value = "学工基础配置K-V")
    private Map<String, String> configMap;

}
