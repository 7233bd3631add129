/*
 * Adds a query keyword and the tutor's staff number, name and sex to the certificate entity.
 * Lombok generates the accessors, and equals/hashCode also include the inherited entity fields.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.TutorCertificate;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 辅导员职业资格表 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "TutorCertificateVO对象", description = "辅导员职业资格表")
public class TutorCertificateVO extends TutorCertificate {
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	/**
	 * 教工号
	 */
	private String teacherNo;
	/**
	 * 辅导员姓名
	 */
	private String teacherName;
	/**
	 * 性别
	 */
	private String sex;

}
