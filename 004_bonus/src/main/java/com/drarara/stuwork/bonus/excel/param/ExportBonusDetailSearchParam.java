/*
 * Holds the filters for exporting the scholarship detail sheet, with Lombok generating the
 * accessors. The one exception is the keyword setter, which wraps any non-blank value in percent
 * signs so it works as a fuzzy-match pattern.
 */
package com.drarara.stuwork.bonus.excel.param;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import org.apache.commons.lang.StringUtils;

@Data
@ApiModel(value = "奖学金明细表导出功能查询条件实体", description = "奖学金明细表导出功能查询条件实体")
public class ExportBonusDetailSearchParam {

    @ApiModelProperty("评定学年")
    private String evaluateYear;

    @ApiModelProperty("快捷查询")
    private String keyWord;

    @ApiModelProperty("学院")
    private String deptId;

    @ApiModelProperty("年级")
    private String gradeId;

    @ApiModelProperty("专业")
    private String majorId;

    @ApiModelProperty("班级")
    private String classId;

    @ApiModelProperty("奖学金名称")
    private String bonusId;

    /**
     * This hand-written setter replaces Lombok's. Null, empty or whitespace-only input is stored
     * unchanged, so "abc" becomes "%abc%" but "  " stays "  ".
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        //处理为模糊查询
        if (StringUtils.isNotBlank(this.keyWord)) {
            this.keyWord = "%" + this.keyWord + "%";
        }
    }

}
