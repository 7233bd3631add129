/*
 * Carries a bonus detail record together with joined display data and query inputs. It inherits
 * every BonusDetail column and adds the rank settings, bonus type, batch, and student, class,
 * major and department names, plus search and permission parameters. Lombok generates the
 * accessors. Equality and hashing also compare the inherited BonusDetail fields, so two views are
 * unequal if either the base record or any added field differs.
 */
package com.drarara.stuwork.bonus.vo;

import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusRankSet;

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
@ApiModel(value = "BonusDetailVO对象", description = "奖学金数据管理")
public class BonusDetailVO extends BonusDetail {
	private static final long serialVersionUID = 1L;
	/**
	 * 奖学金等级设置表实体
	 */
	private BonusRankSet bonusRankSet;

	/**
	 * 学生服务扩展字段
	 */
    @ApiModelProperty(value = "模糊查询：学号/姓名")
    private String searchWord;

	/**
	 * 扩展字段
	 */
	@ApiModelProperty(value = "评定学年")
	private String schoolYear;
	@ApiModelProperty(value = "学生人数")
	private Integer studentCount;
	@ApiModelProperty(value = "班级")
	private String className;
	@ApiModelProperty(value = "年级")
	private String grade;
	@ApiModelProperty(value = "专业")
	private String majorName;
	@ApiModelProperty(value = "学院")
	private String deptName;
	@ApiModelProperty(value = "等级名称")
	private String rankName;
	@ApiModelProperty(value = "等级金额")
	private String rankValue;
	@ApiModelProperty(value = "奖学金名称")
	private String bonusTypeName;
	@ApiModelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "学号")
	private String studentNo;
	/**
	 * The selected records arrive as one String rather than a list, so a caller exporting several
	 * records must pack them into this single value.
	 */
	@ApiModelProperty(value = "已选择数据，导出功能使用")
	private String ids;
	@ApiModelProperty(value = "奖学金级别代码参数，奖学金数据管理查询接口使用")
	private String bonusTypeLevelCode ;


	@ApiModelProperty(value = "奖学金类型")
	private BonusTypeVO bonusType;

	@ApiModelProperty(value = "奖学金批次")
	private BonusBatch bonusBatch;

	/**
	 * aam, tnv and tov are held as Strings, so any arithmetic on these amounts needs parsing
	 * first.
	 */
	@ApiModelProperty(value = "奖学金金额分配方式")
	private String aam;

	@ApiModelProperty(value = "新学费金额")
	private String tnv;

	@ApiModelProperty(value = "老学费金额")
	private String tov;

	/**
	 * Hidden from the generated API documentation, these describe the caller's role and the
	 * department and class IDs it manages.
	 */
	@ApiModelProperty(value = "用户角色ID",hidden = true)
	private String userRoleId;
	@ApiModelProperty(value = "用户角色",hidden = true)
	private String roleAlias;
	@ApiModelProperty(value = "管理部门ID和班级ID集合",hidden = true)
	private List<Long> managerDeptIdClassIdList;
	@ApiModelProperty(value = "奖学金级别")
	private String levelName;

	@ApiModelProperty("学生编号")
	private String studentId;

	@ApiModelProperty(value = "是否显示审批")
	private String isShowApprove;
}
