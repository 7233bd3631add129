/*
 * Extends the project-closure record with the project's name, category and research type, plus the
 * leader's college, position and title, and a quick-search keyword. All of these can then travel
 * with a closure record in one response. Lombok generates the accessors, and equality includes the
 * inherited fields.
 */
package com.drarara.stuwork.daily.vo;

import com.baomidou.mybatisplus.annotation.TableField;
import com.drarara.stuwork.daily.entity.ProjectEnding;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @summary  视图实体类
 * @Description ProjectEndingVO对象
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ProjectEndingVO对象", description = "项目结项")
public class ProjectEndingVO extends ProjectEnding {

	private static final long serialVersionUID = 1L;
	
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "负责人姓名")
	@TableField("POLITICAL_NAME")
	private String politicalName;

	@ApiModelProperty(value = "项目名称")
	@TableField("PROJECT_NAME")
	private String projectName;

	@ApiModelProperty(value = "项目类别")
	@TableField("PROJECT_TYPE")
	private String projectType;

	@ApiModelProperty(value = "研究类型")
	@TableField("RESEARCH_TYPE")
	private String researchType;

	@ApiModelProperty(value = "所在高校")
	@TableField("POLITICAL_COLLEGE")
	private String politicalCollege;

	@ApiModelProperty(value = "职务")
	@TableField("POLITICAL_POSITION")
	private String politicalPosition;

	@ApiModelProperty(value = "职称")
	@TableField("POLITICAL_TITLE")
	private String politicalTitle;

	/**
	 * Outcome form, bound like the fields above to its own named column.
	 */
	@ApiModelProperty(value = "成果形式")
	@TableField("OUTCOME_TYPE")
	private String outcomeType;

}
