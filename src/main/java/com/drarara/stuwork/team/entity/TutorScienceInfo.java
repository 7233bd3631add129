/*
 * Maps one row of STUWORK_TUTOR_SCIENCE_INFO, a tutor's research output, through MyBatis-Plus on
 * the same tenant base entity. One table holds papers, books and other outputs, told apart by
 * moduleFlag. Because of that, the journal and publisher fields are optional.
 */
package com.drarara.stuwork.team.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * TutorScienceInfo实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_TUTOR_SCIENCE_INFO")
@ApiModel(value = "TutorScienceInfo对象", description = "辅导员科研情况表")
public class TutorScienceInfo extends TenantBasicEntity {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "教工id")
	@TableField(value = "TEACHER_ID")
	@NotNull(message = "教工id不能为空")
	private Long teacherId;
	@ApiModelProperty(value = "题目/著作名称")
	@TableField(value = "TITLE")
	@NotNull(message = "题目/著作名称不能为空")
	private String title;
	@ApiModelProperty(value = "期刊/著作/成果类型")
	@TableField(value = "KIND")
	@NotNull(message = "期刊/著作/成果类型不能为空")
	private String kind;
	@ApiModelProperty(value = "发表/出版时间")
	@TableField(value = "PUBLICATION_DATE")
	@NotNull(message = "发表/出版时间不能为空")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date publicationDate;
	/**
	 * The author's position is held as a String, so it is kept as entered rather than as a number
	 * that can be compared or sorted numerically.
	 */
	@ApiModelProperty(value = "本人位次")
	@TableField(value = "SELF_RANK")
	@NotNull(message = "本人位次不能为空")
	private String selfRank;
	@ApiModelProperty(value = "期刊名称/出版社")
	@TableField(value = "PUBLISHING_AGENCY")
	private String publishingAgency;
	@ApiModelProperty(value = "期刊国内标准刊号(CN)")
	@TableField(value = "JOURNAL_STANDARD_NUMBER")
	private String journalStandardNumber;
	/**
	 * The property description gives "0" for paper, "1" for book and "2" for other. These codes
	 * are compared as text, and nothing in this class limits the field to those three values.
	 */
	@ApiModelProperty(value = "模块标识，0论文,1著作,2其他")
	@TableField(value = "MODULE_FLAG")
	@NotNull(message = "模块标识不能为空")
	private String moduleFlag;


}
