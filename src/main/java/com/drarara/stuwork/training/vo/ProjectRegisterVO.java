/*
 * View object for project registration that extends the ProjectRegister entity with query inputs,
 * display values and attached child records, so one object can carry both a search request and a
 * detailed result. Lombok generates the accessors, and equality also compares the inherited entity
 * fields because callSuper is true.
 */
package com.drarara.stuwork.training.vo;

import com.drarara.stuwork.training.entity.ProjectMember;
import com.drarara.stuwork.training.entity.ProjectPdsp;
import com.drarara.stuwork.training.entity.ProjectRegister;
import com.drarara.stuwork.training.entity.ProjectResults;
import com.drarara.stuwork.training.entity.ProjectTask;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.secure.annotation.SecureClassFlag;
import org.springblade.core.secure.annotation.SecureFieldFlag;

/**
 * 项目立项登记 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ProjectRegisterVO对象", description = "项目立项登记")
@SecureClassFlag
public class ProjectRegisterVO extends ProjectRegister {
	/**
	 * Fixed serialization version, so adding fields does not change the identifier Java would
	 * otherwise compute from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Request-side filter value, declared here rather than on the entity this class extends.
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "查询类型")
    private String tabType;
	/**
	 * Yes/no states and the score are held as strings, so their format is set by whatever fills
	 * them.
	 */
	@ApiModelProperty(value = "是否立项")
    private String isRegister;
	@ApiModelProperty(value = "总分")
    private String totalScore;
	@ApiModelProperty(value = "负责人")
    private String principalName;
	@ApiModelProperty(value = "职称")
    private String professionalTitle;
	@ApiModelProperty(value = "职务")
    private String duty;
	@ApiModelProperty(value = "邮箱")
	@SecureFieldFlag
    private String email;
	@ApiModelProperty(value = "手机号")
	@SecureFieldFlag
    private String phone;
	@ApiModelProperty(value = "微信")
	@SecureFieldFlag
    private String wechat;
	@ApiModelProperty(value = "是否结项")
    private String isPostProject;
	/**
	 * A count held as a string rather than a number.
	 */
	@ApiModelProperty(value = "待评价项目条数")
    private String notGradeNumber;
	/**
	 * Child collections stay null until set, and Lombok setters store the given list reference
	 * without copying it.
	 */
	@ApiModelProperty(value = "项目组成员")
    private List<ProjectMember> projectMemberList;
	@ApiModelProperty(value = "研究成果")
    private List<ProjectResults> projectResultsList;
	@ApiModelProperty(value = "研究课题")
    private List<ProjectTask> projectTaskList;
	/**
	 * A single closing record, unlike the one-to-many lists above.
	 */
	@ApiModelProperty(value = "项目结项")
	private ProjectPdsp projectPdsp;
}
