/*
 * Carries a department manager record plus extra display and query fields for an API view. Lombok
 * generates the accessors, and equality and hash code cover the inherited DeptManager fields as
 * well as those declared here.
 */
package com.drarara.stuwork.team.vo;

import com.drarara.stuwork.team.entity.DeptManager;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 院系管理员表视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "DeptManagerVO对象", description = "院系管理员表")
public class DeptManagerVO extends DeptManager {
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "学院")
	private String deptName;

	@ApiModelProperty(value = "姓名")
	private String teacherName;

	@ApiModelProperty(value = "工号")
	private String teacherNo;

	@ApiModelProperty(value = "性别")
	private String sex;

	/**
	 * Age is held as text, not a number, so any numeric sort or range check must parse it first.
	 */
	@ApiModelProperty(value = "年龄")
	private String age;

	@ApiModelProperty(value = "民族")
	private String nation;

	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;

	@ApiModelProperty(value = "出生日月")
	private String birthDay;

	@ApiModelProperty(value = "职务")
	private String currentPosition;

	@ApiModelProperty(value = "当前职称")
	private String currentTitle;

	@ApiModelProperty(value = "任职情况")
	private String remark;

	@ApiModelProperty(value = "所管理学院")
	private String managerDepts;

	/**
	 * Has the same label as managerDepts; both are plain strings, while deptIds holds department
	 * ids as a list of Long values.
	 */
	@ApiModelProperty(value = "所管理学院")
	private String deptArrary;

	@ApiModelProperty(value = "管理学院")
	private String managerDeptName;

	@ApiModelProperty(value = "行政级别")
	private String administrativeLevel;

	/**
	 * Unlike most fields here, this count is a boxed Long, so it is null until set.
	 */
	@ApiModelProperty(value = "管理人数")
	private Long studentNum;

	@ApiModelProperty(value = "学院")
	private List<Long> deptIds;

	@ApiModelProperty(value = "学历")
	private String education;

	@ApiModelProperty(value = "工作类型（任职情况）")
	private String jobType;

	/**
	 * The flag is text documented as 0 for no and 1 for yes, so compare it against those strings,
	 * not numbers.
	 */
	@ApiModelProperty(value = "学院书记主管学生工作（0：否；1：是）")
	private String processCheckAuthority;

	@ApiModelProperty(value = "手机")
	private String phone;

	@ApiModelProperty(value = "办公电话")
	private String officeTel;

	@ApiModelProperty(value = "职称级别名称")
	private String skillLevelName;

	@ApiModelProperty(value = "职称级别代码")
	private String skillLevelCode;

	@ApiModelProperty(value = "院系工作队伍身份名称")
	private String teamIdentityName;

	@ApiModelProperty(value = "院系审批角色")
	private String deptApprovalRole;

}
