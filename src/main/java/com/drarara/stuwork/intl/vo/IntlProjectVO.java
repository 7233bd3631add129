/*
 * Extends the international exchange project entity with fields for display and querying. These
 * cover the applying college, the leader's number, name, unit, sex, position and title, and the
 * cycle, destination, batch, term and abroad-state names. There are also sign-up, actual and award
 * counts, scholarship amounts, a quick-query keyword, a state list, and nested conclusion, student
 * and schedule data. Lombok generates accessors, and @EqualsAndHashCode(callSuper = true) makes
 * equality also compare inherited entity fields. The two scholarship fields are primitive double,
 * so unset values read as 0.0, while the Integer counts stay null until assigned.
 */
package com.drarara.stuwork.intl.vo;

import com.drarara.stuwork.intl.entity.IntlProject;
import com.drarara.stuwork.intl.entity.IntlSchedule;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ProjectVO对象", description = "国际交流项目")
public class IntlProjectVO extends IntlProject {
	/**
	 * Set explicitly so serialization compares this fixed value rather than one computed from the
	 * class shape, so adding fields does not change it.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 快捷查询关键字
	 */
	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 申请学院
	 */
	@ApiModelProperty(value = "申请学院")
	private String deptName;
	/**
	 * 负责人工号
	 */
	@ApiModelProperty(value = "负责人工号")
	private String teacherNo;

	/**
	 * 负责人姓名
	 */
	@ApiModelProperty(value = "负责人姓名")
	private String teacherName;

	/**
	 * 负责人所在单位
	 */
	@ApiModelProperty(value = "负责人所在单位")
	private String teacherDept;

	/**
	 * 负责人性别
	 */
	@ApiModelProperty(value = "负责人性别")
	private String teacherSex;

	/**
	 * 负责人职位
	 */
	@ApiModelProperty(value = "负责人职位")
	private String teacherPositionN;

	/**
	 * 负责人职称
	 */
	@ApiModelProperty(value = "负责人职称")
	private String teacherTitle;

	/**
	 * 项目周期
	 */
	@ApiModelProperty(value = "项目周期")
	private String projectCycleName;

	/**
	 * 出访目的地
	 */
	@ApiModelProperty(value = "出访目的地")
	private String partnerCountryName;

	/**
	 * 批次名称
	 */
	@ApiModelProperty(value = "批次名称")
	private String batchName;
	/**
	 * 报名人数
	 */
	@ApiModelProperty(value = "报名人数")
	private Integer signNum;

	/**
	 * 实际人数
	 */
	@ApiModelProperty(value = "实际人数")
	private Integer passNum;
	/**
	 * 项目状态
	 */
	@ApiModelProperty(value = "项目状态")
	private List<String> stateList;

	/**
	 * 学年学期
	 */
	@ApiModelProperty(value = "学年学期")
	private String schoolTermName;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	private String schoolYear;

	/**
	 * 学期
	 */
	@ApiModelProperty(value = "学期")
	private String schoolTerm;

	/**
	 * 获奖人数
	 */
	@ApiModelProperty(value = "获奖人数")
	private Integer awards;

	/**
	 * 项目奖学金
	 */
	@ApiModelProperty(value = "项目奖学金")
	private double scholarship;

	/**
	 * 总奖学金
	 */
	@ApiModelProperty(value = "总奖学金")
	private double totalScholarship;

	/**
	 * 项目总结
	 */
	@ApiModelProperty(value = "项目总结")
	private IntlConclusionVO intlConclusion;

	/**
	 * 项目学生
	 */
	@ApiModelProperty(value = "项目学生")
	private List<IntlStudentVO> stuList;

	/**
	 * 项目日程
	 */
	@ApiModelProperty(value = "项目日程")
	private List<IntlSchedule> scheduleList;
	/**
	 * 学生状态是否出境
	 */
	@ApiModelProperty(value = "学生状态是否出境")
	private String abroadState;
	/**
	 * 学生状态是否出境
	 */
	@ApiModelProperty(value = "学生状态是否出境")
	private String abroadStateName;

}
