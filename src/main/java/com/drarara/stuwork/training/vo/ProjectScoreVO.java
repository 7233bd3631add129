/*
 * Extends the project score entity with query filters, the scorer's staff number and name, and
 * copied project attributes plus a nested project register, so a score row can be listed or
 * searched with its project details in one object.
 */
package com.drarara.stuwork.training.vo;

import com.drarara.stuwork.training.entity.ProjectRegister;
import com.drarara.stuwork.training.entity.ProjectScore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @ClassName ProjectScoreVO
 * @Description VO级别对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ProjectScoreVO对象", description = "项目评分")
public class ProjectScoreVO extends ProjectScore {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "评分人工号")
	private String teacherNo;
	@ApiModelProperty(value = "评分人姓名")
	private String teacherName;
	@ApiModelProperty(value = "查询类型")
	private String tabType;
	@ApiModelProperty(value = "项目名称")
	private String projectName;
	@ApiModelProperty(value = "登记年份")
	private String registerYear;
	@ApiModelProperty(value = "项目类别")
	private String projectCategory;
	@ApiModelProperty(value = "成果形式")
	private String resultsForm;
	/**
	 * Because of callSuper = true, equality covers the inherited score fields plus every field
	 * declared here, including this nested register.
	 */
	@ApiModelProperty(value = "项目信息")
	private ProjectRegister projectRegister;
}
