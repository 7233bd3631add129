/*
 * Maps STUWORK_WORKSTUDY_UPLOAD_POST, a link table in which each row ties one upload amount
 * setting to one post by its record id. Unlike WorkstudyStudent, these Long ids have no string
 * serializer, so JSON writes them as numbers.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;

/**
 * UploadPost实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_WORKSTUDY_UPLOAD_POST")
@ApiModel(value = "WorkstudyUploadPost对象", description = "上报金额设置关联岗位表")
public class WorkstudyUploadPost extends BasicEntity {

	/**
	 * Changing this serialization id stops earlier serialized instances from being read back.
	 */
	private static final long serialVersionUID =  1L;
	/**
	* 上报金额设置记录ID
	*/
	@ApiModelProperty(value = "上报金额设置记录ID")
	@TableField(value = "UPLOAD_SET_ID")
	private Long uploadSetId;
	/**
	* 岗位记录ID
	*/
	@ApiModelProperty(value = "岗位记录ID")
	@TableField(value = "POST_ID")
	private Long postId;
	/**
	* 租户ID
	*/
	@ApiModelProperty(value = "租户ID")
	@TableField(value = "TENANT_ID")
	private String tenantId;


}
