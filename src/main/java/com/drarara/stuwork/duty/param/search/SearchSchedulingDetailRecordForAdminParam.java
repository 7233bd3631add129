/*
 * Holds the filter conditions that an administrator's duty-record query is bound with: a date
 * range, situation type and IDs, college, campus, duty type, clock state, keyword, a prebuilt SQL
 * fragment, and two fields that only the counsellor detail query reads. Lombok @Data generates the
 * accessors, except setSituationIds. That setter is written by hand so that binding the
 * comma-joined ID string also fills situationList, the parsed form the backend reads.
 */
package com.drarara.stuwork.duty.param.search;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.tool.utils.Func;

/**
 * @description: 管理员统计查询-值班情况记录-查询参数实体
 */
@Data
@ApiModel(value = "SearchSchedulingDetailRecordForAdminParam对象", description = "管理员统计查询-值班情况记录-查询参数实体")
public class SearchSchedulingDetailRecordForAdminParam {

    /**
     * （前端-日期条件）
     */
    @ApiModelProperty(value = "日期条件-开始日期", hidden = true)
    private LocalDate startDate;

    /**
     * （前端-日期条件）
     */
    @ApiModelProperty(value = "日期条件-结束日期", hidden = true)
    private LocalDate endDate;

    /**
     * 有无情况code类型
     */
    @ApiModelProperty(value = "有无情况code，有情况：1，无情况：2", hidden = true)
    private String situationCode;

    /**
     * 情况类型的记录ID
     */
    @ApiModelProperty(value = "情况类型的记录ID（也就是单选/输入类型的登记表字段记录ID），使用英文逗号拼接", hidden = true)
    private String situationIds;

    /**
     * 主要作用是拆分situationIds参数，给后台实际使用,
     */
    @ApiModelProperty(value = "主要作用是拆分situationIds参数，给后台实际使用", hidden = true)
    private List<Long> situationList;

    /**
     * （前端-学院条件）
     */
    @ApiModelProperty(value = "学院条件", hidden = true)
    private Long deptId;

    /**
     * Campus filter, hidden from the Swagger docs like every other condition here.
     */
    @ApiModelProperty(value = "校区条件", hidden = true)
    private Long campusId;

    @ApiModelProperty(value = "值班类型条件", hidden = true)
    private String scheduleType;

    /**
     * Held as a String, so callers pass the text 1 or 0 rather than a number.
     */
    @ApiModelProperty(value = "是否打卡条件（1：已打卡，0：未打卡）", hidden = true)
    private String isClock;

    /**
     * （前端-工号/姓名条件）
     */
    @ApiModelProperty(value = "工号/姓名条件", hidden = true)
    private String keyWord;

    /**
     * 手动输入类型的登记表字段拼接sql
     */
    @ApiModelProperty(value = "手动输入类型的登记表字段拼接sql", hidden = true)
    private String sqlFragement;

    /**
     * ---以下是管理员统计-辅导员值班统计-详情查询用到的参数---
     */
    /**
     * 打卡状态类型（0：未打卡，1：正常打卡，2：未打卡；全选为空字符串）
     */
    @ApiModelProperty(value = "打卡状态类型（0：未打卡，1：正常打卡，2：未打卡；全选为空字符串）" +
            "，管理员统计-辅导员值班统计-详情查询接口专用", hidden = true)
    private String scheduleStatus;

    /**
     * 辅导员ID
     */
    @ApiModelProperty(value = "辅导员ID，管理员统计-辅导员值班统计-详情查询接口专用", hidden = true)
    private Long assistantId;

    /**
     * 接收前端传入的情况类型ID，方便后台拼接使用
     *
     * @param situationIds 情况类型ID
     */
    public void setSituationIds(String situationIds) {
        // The raw string is stored first because the blank check and the split below read it back
        // through the getter; a null or blank value leaves situationList as it was rather than
        // clearing it.
        this.situationIds = situationIds;
        // 如果不为空，就把值班情况ID列表转换拼接好
        if (StringUtils.isNotBlank(this.getSituationIds())) {
            // The string is split on commas into Longs, then null and zero entries are dropped, so
            // "3,0,5" yields [3, 5]; this new list replaces any earlier situationList.
            List<Long> four = Func.toLongList(",", this.getSituationIds());
            // 去除0值
            this.setSituationList(four.stream().filter(x -> x != null && x.intValue() != 0L).collect(Collectors.toList()));
        }
    }



}
