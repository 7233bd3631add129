/*
 * Maps one row of STUWORK_FORM_MANAGE, a leave-and-return form whose body is kept as JSON text in
 * FORM_CONTENT, through MyBatis-Plus column mappings, with the shared columns coming from
 * BasicEntity. FORM_TYPE, SWITCH_STATUS and CHANGE_FORM_STATUS are stored as string codes such as
 * "1" and "2" or "0" and "1", not as enums or booleans. Any check on them must therefore compare
 * text values.
 */
package com.drarara.stuwork.daily.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * 离返校表单管理 实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_FORM_MANAGE")
@ApiModel(value = "FormManage对象", description = "离返校表单管理-示例学院定制")
public class FormManage extends BasicEntity {

    /**
     * A fixed serial version keeps the serialized form stable when fields are added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 表单名称
     */
    @ApiModelProperty(value = "表单名称")
    @TableField("FORM_NAME")
    private String formName;
    /**
     * 表单类型(1去向，2返校)
     */
    @ApiModelProperty(value = "表单类型(1去向，2返校)")
    @TableField("FORM_TYPE")
    private String formType;
    /**
     * 开启状态(0关闭,1开启)
     */
    @ApiModelProperty(value = "开启状态(0关闭,1开启)")
    @TableField("SWITCH_STATUS")
    private String switchStatus;
    /**
     * 表单切换状态(0未选中,1选中)
     */
    @ApiModelProperty(value = "表单切换状态(0未选中,1选中)")
    @TableField("CHANGE_FORM_STATUS")
    private String changeFormStatus;
    /**
     * 表单内容(json)
     */
    @ApiModelProperty(value = "表单内容(json)")
    @TableField("FORM_CONTENT")
    private String formContent;
    /**
     * 备注
     */
    @ApiModelProperty(value = "备注")
    @TableField("REMARK")
    private String remark;
    /**
     * 租户ID
     */
    @ApiModelProperty(value = "租户ID")
    @TableField("TENANT_ID")
    private String tenantId;


}
