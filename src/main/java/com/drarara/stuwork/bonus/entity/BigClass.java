/*
 * Maps a named group of classes for one school year to a STUWORK_BIG_CLASS row; BigClassCutStudent
 * stores a bigClassId that points at such a group.
 */
package com.drarara.stuwork.bonus.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * BigClass实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_BIG_CLASS")
@ApiModel(value = "BigClass对象", description = "大班设置表")
public class BigClass extends TenantBasicEntity {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "大班名称")
	@TableField(value = "BIG_CLASS_NAME")
	private String bigClassName;

    /**
     * The member class IDs are packed into one String column, so callers split and join them
     * themselves; nothing here enforces a format.
     */
    @ApiModelProperty(value = "所含班级ID")
	@TableField(value = "CLASS_IDS")
	private String classIds;

    @ApiModelProperty(value = "评定学年")
	@TableField(value = "SCHOOL_YEAR")
	private String schoolYear;

}
