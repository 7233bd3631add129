/*
 * MyBatis-Plus entity for table STUWORK_INSURANCE_TYPE that holds only an insurance name; its
 * other columns are inherited from TenantBasicEntity.
 */
package com.drarara.stuwork.insurance.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
* 保险类别 实体类
*/
@Data
@TableName("STUWORK_INSURANCE_TYPE")
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "StuworkInsuranceType对象", description = "保险类别")
public class StuworkInsuranceType extends TenantBasicEntity {

    private static final long serialVersionUID = 1L;

    /**
     * No length, non-null or uniqueness rule is declared here, so duplicate and null names are
     * limited only by the database.
     */
    @TableField("INSURANCE_NAME")
    @ApiModelProperty(value = "保险名称")
    private String insuranceName;

}
