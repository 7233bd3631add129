/*
 * Extends the exam batch roster entity with a quick-search keyword plus teacher profile,
 * department, batch name, step results and rankings for display. Lombok generates accessors, and
 * equals/hashCode combine these fields with the inherited entity fields through callSuper. The
 * birthday is read from request parameters and written to JSON as yyyy-MM-dd. deptId is written to
 * JSON as a string, and a null deptId is written by BaseDataNullJsonSerializer.
 */
package com.drarara.stuwork.team.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.team.entity.ExamBatchList;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 学工队伍考核批次名单视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ExamBatchListVO对象", description = "学工队伍考核批次名单")
public class ExamBatchListVO extends ExamBatchList {
    /**
     * Writing deptId as a string keeps long identifiers exact for JavaScript clients, whose
     * numbers lose precision above 2^53. stepResult is a raw Map, so the compiler does not check
     * its key and value types. The rankings are strings, so comparing them as text puts "10"
     * before "9".
     */
    private static final long serialVersionUID = 1L;

    /**
     * 快捷查询关键字
     */
    @ApiModelProperty(value = "快捷查询关键字")
    private String queryKey;

    /**
     * 教工号
     */
	@ApiModelProperty(value = "教工号")
    private String teacherNo;

    /**
     * 姓名
     */
	@ApiModelProperty(value = "姓名")
    private String teacherName;

    /**
     * 性别
     */
	@ApiModelProperty(value = "性别")
    private String sex;

    /**
     * 出生日期
     */
	@ApiModelProperty(value = "出生日期")
    @DateTimeFormat(pattern = "yyyy-MM-dd")
    @JsonFormat(pattern = "yyyy-MM-dd")
    private Date birthday;

    /**
     * 民族
     */
	@ApiModelProperty(value = "民族")
    private String nation;

    /**
     * 政治面貌
     */
	@ApiModelProperty(value = "政治面貌")
    private String politicsCode;

    /**
     * 当前职称
     */
	@ApiModelProperty(value = "当前职称")
    private String currentTitle;

    /**
     * 当前岗位
     */
	@ApiModelProperty(value = "当前岗位")
    private String currentPosition;

    /**
     * 工作类型
     */
	@ApiModelProperty(value = "工作类型")
    private String jobType;

    /**
     * 行政级别
     */
	@ApiModelProperty(value = "行政级别")
    private String administrativeLevel;

    /**
     * 所属单位
     */
	@ApiModelProperty(value = "所属单位")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long deptId;

    /**
     * 所属单位名称
     */
	@ApiModelProperty(value = "所属单位名称")
    private String deptName;

    /**
     * 所属批次名称
     */
	@ApiModelProperty(value = "所属批次名称")
    private String batchName;

    /**
     * 流程步骤结果
     */
	@ApiModelProperty(value = "流程步骤结果")
    private Map stepResult;

    /**
     * 全校排名
     */
	@ApiModelProperty(value = "全校排名")
    private String schoolRank;

    /**
     * 院系排名
     */
	@ApiModelProperty(value = "院系排名")
    private String deptRank;

}
