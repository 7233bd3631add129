package com.drarara.stuwork.support.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 助学金学院分配名额excel导出模板
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class SubsidyDeptQuotaTemplate extends ExcelTemplate {

    /**
     * 学年名
     */
	@ApiModelProperty(value = "学年")
    @ExcelProperty(value = "学年")
    private String schoolYearName;
    /**
     * 学期名
     */
	@ApiModelProperty(value = "学期")
    @ExcelProperty(value = "学期")
    private String schoolTermName;
    /**
     * 批次名
     */
	@ApiModelProperty(value = "批次名称")
    @ExcelProperty(value = "批次名称")
    private String batchName;
    /**
     * 项目类型名
     */
	@ApiModelProperty(value = "项目类型")
    @ExcelProperty(value = "助学金类型")
    private String itemTypeName;
    /**
     * 项目名
     */
	@ApiModelProperty(value = "项目名称")
    @ExcelProperty(value = "助学金项目")
    private String itemName;
    /**
     * 学院名
     */
	@ApiModelProperty(value = "学院")
    @ExcelProperty(value = "学院")
    private String deptName;
    /**
     * 总人数
     */
	@ApiModelProperty(value = "学院总人数")
    @ExcelProperty(value = "学院总人数")
    private String totalCount;
    /**
     * 额度
     */
	@ApiModelProperty(value = "分配总人数/总金额")
    @ExcelProperty(value = "分配总人数/总金额")
    private String quotaResult;
    /**
     * 额度详情
     */
	@ApiModelProperty(value = "分配详情（等级）")
    @ExcelProperty(value = "分配详情（等级）")
    private String quotaLevelSituation;

}
