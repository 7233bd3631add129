/*
 * Maps one row of STUWORK_HONOR_TYPE to a Java object through MyBatis-Plus: each field is bound to
 * its upper-case column by @TableField, and the shared base columns come from BasicEntity. Lombok
 * generates the accessors, toString, and an equals/hashCode that also compares the BasicEntity
 * fields. The Long ids and the form and template fields are written to JSON as strings by
 * ToStringSerializer, and their nulls go through NumNullJsonSerializer. Yes/no settings use two
 * storage styles: Integer flags above and String flags below.
 */
package com.drarara.stuwork.honor.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 荣誉类型表
 *
 * @TableName STUWORK_HONOR_TYPE
 */
@TableName(value ="STUWORK_HONOR_TYPE")
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@ApiModel(value = "HonorType对象", description = "荣誉称号种类")
public class HonorType extends BasicEntity {

    /**
     * Fixed at 1 so Java serialization stays compatible; changing it makes previously serialized
     * instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 荣誉名称
     */
    @ApiModelProperty("荣誉名称")
    @TableField(value = "NAME")
    private String name;
    /**
     * 字典，个人荣誉称号和集体荣誉称号
     */
    @ApiModelProperty("字典，个人荣誉称号和集体荣誉称号")
    @TableField(value = "HONOR_TYPE")
    private String honorType;
    /**
     * 字典(国家级、省级、校级、院级)，列明加_name，level是数据库关键字
     */
    @ApiModelProperty("字典(国家级、省级、校级、院级)，列明加_name，level是数据库关键字")
    @TableField(value = "LEVEL_NAME")
    private String levelName;
    /**
     * 设立单位
     */
    @ApiModelProperty("设立单位")
    @TableField(value = "UNIT")
    private String unit;
    /**
     * 荣誉描述
     */
    @ApiModelProperty("荣誉描述")
    @TableField(value = "DESCRIPTION")
    private String description;
    /**
     * 字典，数值为学生申请，辅导员提名
     */
    @ApiModelProperty("字典，数值为学生申请，辅导员提名")
    @TableField(value = "EVALUATE_PROCESS")
    private String evaluateProcess;
    /**
     * 1是，0否。如果需要分配名额，有名额分配规则设置子表
     */
    @ApiModelProperty("1是，0否。如果需要分配名额，有名额分配规则设置子表")
    @TableField(value = "IS_QUOTA")
    private Integer isQuota;
    /**
     * 金额分配方式
     */
    @ApiModelProperty("金额分配方式")
    @TableField(value = "AMOUNT_ALLOCATION_MODE")
    private String amountAllocationMode;
    /**
     * 关联子表，其中具体的条件限制，整个学工系统会使用统一的一套规则
     */
    @ApiModelProperty("关联子表，其中具体的条件限制，整个学工系统会使用统一的一套规则")
    @TableField(value = "QUALIFICATIONS")
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing= NumNullJsonSerializer.class)
    private Long qualifications;
    /**
     * 是否启用
     */
    @ApiModelProperty("是否启用")
    @TableField(value = "IS_ENABLE")
    private Integer isEnable;
    /**
     * 1是，0分，有子表
     */
    @ApiModelProperty("1是，0分，有子表")
    @TableField(value = "IS_RANK")
    private Integer isRank;
    /**
     * 流程表单id
     */
    @ApiModelProperty(value = "流程表单ID",required = false)
    @TableField(value = "FLOW_FORM_ID")
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing= NumNullJsonSerializer.class)
    private String flowFormId;
    /**
     * 预留
     */
    @ApiModelProperty(value = "预留",required = false,hidden = true)
    @TableField(value = "PUBLIC_TEMPLATE")
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing= NumNullJsonSerializer.class)
    private String publicTemplate;
    /**
     * 预留字段先不用，后期可能会用到标准库的国家奖学金，国家励志奖学金等
     */
    @ApiModelProperty(value = "预留字段先不用，后期可能会用到标准库的国家奖学金，国家励志奖学金等",required = false,hidden = true)
    @TableField(value = "IS_VOTE")
    @JsonSerialize(using= ToStringSerializer.class, nullsUsing= NumNullJsonSerializer.class)
    private Long isVote;
    /**
     * 租户id
     */
    @ApiModelProperty(value = "租户id",required = false,hidden = true)
    @TableField(value = "TENANT_ID")
    private String tenantId;

    /**
     * 备注
     */
    @ApiModelProperty(value = "备注",required = false,hidden = true)
    @TableField(value = "REMARK")
    private String remark;

    /**
     * Kept as a String with no serializer annotation, so it goes to JSON as the stored text,
     * unlike the converted Long fields above.
     */
    @ApiModelProperty(value = "申请角色")
    @TableField(value = "APPLY_ROLE_ID")
    private String applyRoleId;

    /**
     * Unlike the Integer flags isQuota, isEnable and isRank, this flag is a String, so a check for
     * required review must compare against the text "1", not the number 1.
     */
    @ApiModelProperty(value = "是否职能部门审核（0：不需要审核；1：需要审核）")
    @TableField(value = "IS_DEPT_EXAM")
    private String isDeptExam;

    /**
     * A separate column from the photo flag, so a type can require documents, photos, both or
     * neither.
     */
    @ApiModelProperty(value = "是否上传文档（0：无需上传；1：需要上传）")
    @TableField(value = "IS_FILE_UPLOAD")
    private String isFileUpload;

    /**
     * Uses the same text "0"/"1" convention as the document flag.
     */
    @ApiModelProperty(value = "是否上传图片（0：无需上传；1：需要上传）")
    @TableField(value = "IS_PHOTO_UPLOAD")
    private String isPhotoUpload;

    /**
     * The entity sets no value range here, so whatever callers store in TUTOR_BATCH_APPROVE is
     * saved and returned unchanged.
     */
    @ApiModelProperty(value = "是否需要辅导员批量审核")
    @TableField(value = "TUTOR_BATCH_APPROVE")
    private String tutorBatchApprove;

    /**
     * Has its own column beside the tutor flag, so department-head review can be switched
     * independently of tutor batch review.
     */
    @ApiModelProperty(value = "是否需要院系负责人审核")
    @TableField(value = "MANAGER_BATCH_APPROVE")
    private String managerBatchApprove;

    /**
     * Paired with applyRoleId: that column names the applying role and this one names the managing
     * role, and both are kept as text.
     */
    @ApiModelProperty(value = "管理角色")
    @TableField(value = "ADMIN_ROLE_ID")
    private String adminRoleId;

}
