/*
 * Maps one row of the STUWORK_INTL_CONCLUSION table to a Java object through MyBatis-Plus, with
 * each field bound to its column by @TableField. The record holds a project's ID, its narrative
 * summary sections, its per-person cost breakdown, file references, the review level and remark,
 * and workflow and form keys. Lombok's @Data generates the accessors, and
 * @EqualsAndHashCode(callSuper = true) also compares the fields inherited from BasicEntity. The
 * costs and the scholarship are primitive doubles, so a newly built object holds 0.0 for each of
 * them and a missing amount looks the same as zero.
 */
package com.drarara.stuwork.intl.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * <p>
 * 实体类
 * </p>
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_INTL_CONCLUSION")
@ApiModel(value = "Conclusion对象", description = "项目结项表")
public class IntlConclusion extends BasicEntity {

    /**
     * Java serialization compares this fixed value with the one recorded in a serialized stream,
     * so it must stay the same for older serialized instances to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Links the conclusion to its project by ID and, unlike the double fields, can be null.
     * ToStringSerializer makes Jackson write it as a JSON string, so an ID of 12345 goes out as
     * "12345" rather than as a number. The same serializer is applied to projectCost below.
     */
    @ApiModelProperty(value = "创建时间")
    @JsonSerialize(using = ToStringSerializer.class)
	@TableField("PROJECT_ID")
    private Long projectId;
    /**
     * 项目简介
     */
    @ApiModelProperty(value = "项目简介")
    @TableField("PROJECT_INTRODUCTION")
	private String projectIntroduction;
    /**
     * 学校简介
     */
    @ApiModelProperty(value = "学校简介")
    @TableField("COLLEGE_INTRODUCTION")
	private String collegeIntroduction;
    /**
     * 学习内容及课程设置
     */
    @ApiModelProperty(value = "学习内容及课程设置")
    @TableField("LEARNING_CONTENT")
	private String learningContent;
    /**
     * 项目管理简述
     */
    @ApiModelProperty(value = "项目管理")
    @TableField("PROJECT_MANAGE")
	private String projectManage;
    /**
     * 人均费用总计
     */
    @ApiModelProperty(value = "人均费用总计")
    @TableField("PER_COST")
	private double perCost;
    /**
     * 项目费用(学费)
     */
    @ApiModelProperty(value = "项目费用/学费")
    @JsonSerialize(using = ToStringSerializer.class)
    @TableField("PROJECT_COST")
	private double projectCost;
    /**
     * 住宿费
     */
    @ApiModelProperty(value = "住宿费")
    @TableField("ACCOMMODATION_COST")
	private double accommodationCost;
    /**
     * 交通费
     */
    @ApiModelProperty(value = "交通费")
    @TableField("TRAFFIC_COST")
	private double trafficCost;
    /**
     * 其他费用
     */
    @ApiModelProperty(value = "其他费用")
    @TableField("OTHER_COST")
	private double otherCost;
    /**
     * 院系资助费用
     */
    @ApiModelProperty(value = "院系资助费用")
    @TableField("COLLEGE_SUPPORT")
	private double collegeSupport;
    /**
     * 费用其他需要说明问题
     */
    @ApiModelProperty(value = "其他需要说明问题")
    @TableField("OTHER_QUESTION")
	private String otherQuestion;
    /**
     * 项目总结主要问题
     */
    @ApiModelProperty(value = "项目总结主要问题")
    @TableField("PROJECT_QUESTION")
	private String projectQuestion;
    /**
     * 项目总结工作建议
     */
    @ApiModelProperty(value = "项目总结工作建议")
    @TableField("PROJECT_PROPOSE")
	private String projectPropose;
    /**
     * 优秀学生访学报告
     */
    @ApiModelProperty(value = "优秀学生访学报告")
    @TableField("REPORT_FILE")
	private String reportFile;
    /**
     * 各类证书证明
     */
    @ApiModelProperty(value = "各类证书证明")
    @TableField("CERTIFICATE_FILE")
	private String certificateFile;
    /**
     * 高清照片
     */
    @ApiModelProperty(value = "高清照片")
    @TableField("PIC_FILE")
	private String picFile;
    /**
     * 项目等级
     */
    @ApiModelProperty(value = "项目等级")
    @TableField("PROJECT_LEVEL")
	private String projectLevel;
    /**
     * 评审意见
     */
    @ApiModelProperty(value = "评审意见")
    @TableField("REMARK")
	private String remark;
    /**
     * 奖学金
     */
    @ApiModelProperty(value = "奖学金")
    @TableField("SCHOLARSHIP")
    private double scholarship;
    /**
     * 流程主键
     */
    @ApiModelProperty(value = "流程主键")
    @TableField("FLOW_ID")
	private String flowId;
    /**
     * 表单主键
     */
    @ApiModelProperty(value = "表单主键")
    @TableField("FFID")
	private String ffid;


}
