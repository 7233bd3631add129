/*
 * Maps STUWORK_WORKSTUDY_UP_STU_TYPE, a link table in which each row ties one upload amount
 * setting, through uploadSetId, to one student category string. A setting that covers several
 * categories needs one row for each of them.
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
 * UpStuType实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_WORKSTUDY_UP_STU_TYPE")
@ApiModel(value = "WorkstudyUpStuType对象", description = "上报金额设置关联学生类别表")
public class WorkstudyUpStuType extends BasicEntity {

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
	* 学生类别
	*/
	@ApiModelProperty(value = "学生类别")
	@TableField(value = "STUDENT_TYPE")
	private String studentType;
	/**
	* 租户ID
	*/
	@ApiModelProperty(value = "租户ID")
	@TableField(value = "TENANT_ID")
	private String tenantId;


}
