package com.drarara.stuwork.intl.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.time.LocalDate;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Lombok generates the getters, setters, toString, equals and hashCode for all these fields at
 * compile time, which is why none are written out. callSuper = true makes equals and hashCode also
 * compare the inherited BasicEntity state, so two projects with identical fields here but a
 * different inherited key are not equal. Without it, distinct rows with the same content would
 * collide in sets and maps. A new field added here joins equality automatically, and that may
 * change how existing collections of projects behave.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_INTL_PROJECT")
@ApiModel(value = "Project对象", description = "国际交流项目")
public class IntlProject extends BasicEntity {
    /**
     * The serialization version is pinned so that Java serialization does not compute one from the
     * class shape. A computed value would change whenever a field is added, removed or retyped,
     * and older serialized instances would then fail to deserialize. Because the value stays fixed
     * when fields change, a maintainer who makes an incompatible change must bump it on purpose.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 租户ID
     */
    @ApiModelProperty(value = "租户ID")
    @TableField("TENANT_ID")
    private String tenantId;

    /**
     * 所属批次
     */
    @ApiModelProperty(value = "所属批次")
    @JsonSerialize(using = ToStringSerializer.class)
    @TableField("BATCH_ID")
    private Long batchId;

    /**
     * 项目名称
     */
    @ApiModelProperty(value = "项目名称")
    @TableField("PROJECT_NAME")
    private String projectName;

	/**
	 * 项目周期
	 */
	@ApiModelProperty(value="项目周期")
	@TableField("PROJECT_CYCLE")
	private String projectCycle;

	/**
	 * 项目类别
	 */
    @ApiModelProperty(value = "项目类别")
    @TableField("PROJECT_TYPE")
    private String projectType;

    /**
     * 原项目ID
     */
    @ApiModelProperty(value = "原项目ID")
    @JsonSerialize(using = ToStringSerializer.class)
    @TableField("OLD_PROJECT_ID")
    private Long oldProjectId;

    /**
     * 申报学院
     */
    @ApiModelProperty(value = "申报学院")
    @TableField("COLLEGE_ID")
    private String collegeId;

    /**
     * 合作院校名称（中、英文）
     */
    @ApiModelProperty(value = "合作院校名称（中、英文）")
    @TableField("PARTNER_NAME")
    private String partnerName;

    /**
     * 合作国别
     */
    @ApiModelProperty(value = "合作国别")
    @TableField("PARTNER_COUNTRY")
    private String partnerCountry;

	/**
	 * 选派预期规模
	 */
	@ApiModelProperty(value="选派预期规模")
	@TableField("EXPECTED_SCALE")
	private String expectedScale;

    /**
     * 选派专业
     */
    @ApiModelProperty(value = "选派专业")
    @TableField("MAJOR_NAME")
    private String majorName;

    /**
     * 拟派出日期开始
     */
	@ApiModelProperty(value="拟派出日期开始")
	@TableField("START_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private LocalDate startTime;

	/**
     * 拟派出日期结束
	 */
	@ApiModelProperty(value="拟派出日期结束")
	@TableField("END_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private LocalDate endTime;

    /**
     * 申报日期
     */
	@ApiModelProperty(value="申报日期")
	@TableField("APPLY_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private LocalDate applyTime;

    /**
     * 项目负责人主键
     */
    @ApiModelProperty(value = "项目负责人主键")
    @TableField("TEACHER_ID")
    @JsonSerialize(using = ToStringSerializer.class)
    private Long teacherId;

    /**
     * 项目简介培养目标
     */
    @ApiModelProperty(value = "项目简介培养目标")
    @TableField("EDUCATION_TARGET")
    private String educationTarget;

    /**
     * 项目简介培养模式
     */
    @ApiModelProperty(value = "项目简介培养模式")
    @TableField("EDUCATION_MODEL")
    private String educationModel;

    /**
     * 签署协议
     */
	@ApiModelProperty(value="与外方合作情况签署日期")
	@TableField("SIGN_TIME")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private LocalDate signTime;

	/**
	 * 签署协议有效期
	 */
	@ApiModelProperty(value="与外方合作情况协议有效日期")
	private String contractLife;

    /**
     * 合作层级
     */
    @ApiModelProperty(value = "与外方合作情况层级")
    @TableField("EXCHANGE_TYPE")
    private String exchangeType;

    /**
     * 外方基本信息
     */
    @ApiModelProperty(value = "国外合作方情况")
    @TableField("PARTNER_DETAILS")
    private String partnerDetails;

    /**
     * 各自优势
     */
    @ApiModelProperty(value = "各自优势")
    @TableField("RESPECTIVE_ADVANTAGES")
    private String respectiveAdvantages;

    /**
     * 项目可行性
     */
    @ApiModelProperty(value = "项目可行性")
    @TableField("PROJECT_FEASIBILITY")
    private String projectFeasibility;

    /**
     * 项目日程
     */
    @ApiModelProperty(value = "项目日程文件")
    @TableField("SCHEDULE_FILE")
    private String scheduleFile;

    /**
     * 项目管理
     */
    @ApiModelProperty(value = "项目管理")
    @TableField("PROJECT_MANAGE")
    private String projectManage;

    /**
     * 人均费用
     */
    @ApiModelProperty(value = "人均费用")
    @TableField("PER_COST")
    private BigDecimal perCost;

    /**
     * 人均院系资助
     */
    @ApiModelProperty(value = "人均院系资助")
    @TableField("PER_COLLEGE_SUPPORT")
    private BigDecimal perCollegeSupport;

    /**
     * 申请资助
     */
    @ApiModelProperty(value = "申请资助")
    @TableField("PER_SUPPORT")
    private BigDecimal perSupport;

    /**
     * 总费用
     */
    @ApiModelProperty(value = "总费用")
    @TableField("TOTAL_COST")
    private BigDecimal totalCost;

    /**
     * 院系资助费用
     */
    @ApiModelProperty(value = "院系资助费用")
    @TableField("TOTAL_COLLEGE_SUPPORT")
    private BigDecimal totalCollegeSupport;

    /**
     * 申请资助
     */
    @ApiModelProperty(value = "申请资助")
    @TableField("TOTAL_SUPPORT")
    private BigDecimal totalSupport;

    /**
     * 其它需要说明问题
     */
    @ApiModelProperty(value = "其它需要说明问题")
    @TableField("OTHER_QUESTION")
    private String otherQuestion;

    /**
     * 项目状态
     */
    @ApiModelProperty(value = "项目状态")
    @TableField("PROJECT_STATS")
    private String projectStats;

	/**
	 * 项目负责人邮箱
	 */
	@ApiModelProperty(value="项目负责人邮箱")
	@TableField("TEACHER_EMAIL")
	private String teacherEmail;

	/**
	 * 项目负责人联系电话
	 */
	@ApiModelProperty(value="项目负责人联系电话")
	@TableField("TEACHER_PHONE")
	private String teacherPhone;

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

    /**
     * 合作协议基本信息
     */
    @ApiModelProperty(value = "合作协议基本信息")
    @TableField("AGREEMENT_FILE")
    private String agreementFile;

}
