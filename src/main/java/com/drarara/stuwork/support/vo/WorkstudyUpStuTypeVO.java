/*
 * Extends the link between an upload amount setting and a student category with a quick-search
 * key, so one object can serve as both record and query filter.
 */
package com.drarara.stuwork.support.vo;

import com.drarara.stuwork.support.entity.WorkstudyUpStuType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 上报金额设置关联学生类别表 实体类
 *
 */
@Data
@ApiModel(value = "WorkstudyUpStuTypeVO对象", description = "上报金额设置关联学生类别表")
@EqualsAndHashCode(callSuper = true)
public class WorkstudyUpStuTypeVO extends WorkstudyUpStuType {
	/**
	 * The serial version stays constant. Lombok's equality also compares the inherited link fields
	 * because callSuper is true.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
}
