/*
 * Carries scholarship review query filters and extra result columns on top of the fields inherited
 * from BonusDetailVO, so one object can serve both as the criteria sent in and as a row sent back.
 * Lombok generates the accessors, and equals/hashCode also compare the inherited fields.
 */
package com.drarara.stuwork.bonus.vo;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 视图实体类
 * @description： 奖学金审核查询
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusDetailVO对象", description = "奖学金数据管理")
public class BonusDetailFlowVO extends BonusDetailVO {


	private static final long serialVersionUID = 1L;

	@ApiModelProperty("查询类型")
	private String tabType;

	@ApiModelProperty( "节点名称" )
	private String taskName;

	@ApiModelProperty( "流程类型" )
	private String flowType;

	@ApiModelProperty( "流程实例id集合" )
	private List<String> processIdList;

	@ApiModelProperty( "快捷查询关键字" )
	private List<String> queryKeyList;

	@ApiModelProperty( "审批状态关键字" )
	private List<String> applyStatusList;

	@ApiModelProperty( "审批人数" )
	private String processInstanceIds;

	@ApiModelProperty( "流程走向id" )
	private String nextId;

	@ApiModelProperty( "审批结果" )
	private String approvalResult;

	@ApiModelProperty( "学号集合" )
	private String studentNos;

	@ApiModelProperty("院系管理员工号")
	private String  deptManager;

	/**
	 * Both annotations use yyyy-MM-dd, so a request value such as 2001-03-15 binds to this Date
	 * and is written back to JSON in the same form; other layouts fail to convert.
	 */
	@ApiModelProperty("生日")
	@DateTimeFormat(
			pattern = "yyyy-MM-dd"
	)
	@JsonFormat(
			pattern = "yyyy-MM-dd"
	)
	private Date birthday;

	@ApiModelProperty("审批人数")
	private String applyCount;

	@ApiModelProperty("id集合")
	private List<Long> idList ;

	@ApiModelProperty("班级id集合")
	private List<Long> classIdList;

	@ApiModelProperty("批量审批状态-保存用")
	private String batchSubmitStatus;

	@ApiModelProperty("节点审批状态")
	private String nodeApproveStatus;

	/**
	 * The rankings and total are Integer rather than int, so they stay null when not set instead
	 * of reading as 0.
	 */
	@ApiModelProperty("综合测评排名")
	private Integer evalRanking;

	@ApiModelProperty("成绩排名")
	private Integer scoreRanking;

	@ApiModelProperty("总人数")
	private Integer total;

	@ApiModelProperty("学生类别")
	private String studentType;

	@ApiModelProperty("培养层次")
	private String trainingLevel;

	@ApiModelProperty("性别")
	private String sexName;


}
