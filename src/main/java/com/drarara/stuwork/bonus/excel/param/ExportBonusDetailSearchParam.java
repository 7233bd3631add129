/*
 * Carries the filters for a scholarship detail export: assessment year, quick-search keyword, and
 * ids for college, grade, major, class and scholarship. Lombok generates the accessors, except the
 * keyword setter, which stores the keyword wrapped in percent wildcards for contains-style
 * matching.
 */
package com.drarara.stuwork.bonus.excel.param;

import cn.hutool.core.util.StrUtil;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * <p>Description: <注意：该类不是一个数据实体对象>
 * 导出方法参数，即对应查询的条件，该类中可能存在从前端传递过来的一些额外参数
 * 无特殊需求的话，每个导出功能有一个自己的查询条件即可。
 */

@Data
@ApiModel(value = "奖学金明细表导出功能查询条件实体", description = "奖学金明细表导出功能查询条件实体")
public class ExportBonusDetailSearchParam {
    /**
     * 评定学年
     */
    @ApiModelProperty(value = "评定学年")
    private String evaluateYear;
    /**
     * 快捷查询
     */
    @ApiModelProperty(value = "快捷查询")
    private String keyWord;

    /**
     * Null or blank input is stored unchanged, so no wildcard-only pattern is produced; "li" is
     * stored as "%li%". Passing an already wrapped value wraps it again.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        if (StrUtil.isNotBlank(this.keyWord)) {
            this.keyWord = "%"+this.keyWord+"%";
        }
    }

    /**
     * 学院
     */
    @ApiModelProperty(value = "学院")
    private String deptId;
    /**
     * 年级
     */
    @ApiModelProperty(value = "年级")
    private String gradeId;
    /**
     * 专业
     */
    @ApiModelProperty(value = "专业")
    private String majorId;
    /**
     * 班级
     */
    @ApiModelProperty(value = "班级")
    private String classId;
    /**
     * 奖学金名称
     */
    @ApiModelProperty(value = "奖学金名称")
    private String bonusId;
}
