/*
 * Extends the project register entity with query inputs, details of the person in charge and
 * nested member, result, task and closing records, so one object carries a registered project
 * together with its related rows. Lombok's @Data generates the accessors, toString, equals and
 * hashCode, and callSuper = true makes equality also compare the inherited entity fields. The
 * Swagger annotations only describe each field in the generated API documentation.
 */
package com.drarara.stuwork.training.vo;

import com.drarara.stuwork.training.entity.ProjectMember;
import com.drarara.stuwork.training.entity.ProjectPdsp;
import com.drarara.stuwork.training.entity.ProjectRegister;
import com.drarara.stuwork.training.entity.ProjectResults;
import com.drarara.stuwork.training.entity.ProjectTask;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * @ClassName ProjectRegisterVO
 * @Description VO级别对象
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ProjectRegisterVO对象", description = "项目立项登记")
public class ProjectRegisterVO extends ProjectRegister {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;
	@ApiModelProperty(value = "查询类型")
	private String tabType;
	@ApiModelProperty(value = "是否立项")
	private String isRegister;
	/**
	 * The total score and the pending-evaluation count further down are both held as String, so
	 * callers must parse them before doing any arithmetic.
	 */
	@ApiModelProperty(value = "总分")
	private String totalScore;
	@ApiModelProperty(value = "负责人")
	private String principalName;
	@ApiModelProperty(value = "职称")
	private String professionalTitle;
	@ApiModelProperty(value = "职务")
	private String duty;
	@ApiModelProperty(value = "邮箱")
	private String email;
	@ApiModelProperty(value = "手机号")
	private String phone;
	@ApiModelProperty(value = "微信")
	private String wechat;
	@ApiModelProperty(value = "是否结项")
	private String isPostProject;
	@ApiModelProperty(value = "待评价项目条数")
	private String notGradeNumber;
	@ApiModelProperty(value = "项目组成员")
	private List<ProjectMember> projectMemberList;
	@ApiModelProperty(value = "研究成果")
	private List<ProjectResults> projectResultsList;
	@ApiModelProperty(value = "研究课题")
	private List<ProjectTask> projectTaskList;
	@ApiModelProperty(value = "项目结项")
	private ProjectPdsp projectPdsp;
}
