/*
 * Request and response object for scholarship detail records: it extends the BonusDetail entity
 * with joined display values (student, class, department, batch, type, rank) and with query inputs
 * such as a search word, selected ids, role scope and several filter strings. Lombok @Data
 * generates accessors for the fields, but the five filter strings have hand-written setters that
 * also fill their matching List fields. Equality and hash code include the inherited BonusDetail
 * fields as well as those declared here. The four publicity dates use the same yyyy-MM-dd pattern
 * both when bound from request parameters and when read or written as JSON.
 */
package com.drarara.stuwork.bonus.vo;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.util.CommonToolUtil;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 奖学金数据管理VO实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "BonusDetailVO对象", description = "奖学金数据管理")
public class BonusDetailVO extends BonusDetail {
	/**
	 * Pins the Java serialization version id, so adding or removing fields here does not change
	 * it.
	 */
	private static final long serialVersionUID = 1L;

	@Getter
	private BonusRankSet bonusRankSet;
	// 模糊查询：学号/姓名
	@ApiModelProperty(value = "模糊查询：学号/姓名")
	@Getter
	private String searchWord;
	// 评定学年
	@ApiModelProperty(value = "评定学年")
	@Getter
	private String schoolYear;
	// 学生人数
	@ApiModelProperty(value = "学生人数")
	@Getter
	private Integer studentCount;
	// 班级
	@ApiModelProperty(value = "班级")
	@Getter
	private String className;
	// 年级
	@ApiModelProperty(value = "年级")
	@Getter
	private String grade;
	// 专业
	@ApiModelProperty(value = "专业")
	@Getter
	private String majorName;
	// 学院
	@ApiModelProperty(value = "学院")
	@Getter
	private String deptName;
	// 等级金额
	@ApiModelProperty(value = "等级金额")
	@Getter
	private String rankValue;
	// 奖学金名称
	@ApiModelProperty(value = "奖学金名称")
	@Getter
	private String bonusTypeName;
	// 姓名
	@ApiModelProperty(value = "姓名")
	@Getter
	private String studentName;
	// 学号
	@ApiModelProperty(value = "学号")
	@Getter
	private String studentNo;
	// 已选择数据，导出功能使用
	@ApiModelProperty(value = "已选择数据，导出功能使用")
	@Getter
	private String ids;
	// 奖学金级别代码参数，奖学金数据管理查询接口使用
	@ApiModelProperty(value = "奖学金级别代码参数，奖学金数据管理查询接口使用")
	@Getter
	private String bonusTypeLevelCode;
	// 奖学金类型
	@ApiModelProperty(value = "奖学金类型")
	@Getter
	private BonusTypeVO bonusType;
	// 奖学金批次
	@ApiModelProperty(value = "奖学金批次")
	@Getter
	private BonusBatch bonusBatch;
	// 奖学金金额分配方式
	@ApiModelProperty(value = "奖学金金额分配方式")
	@Getter
	private String aam;
	// 新学费金额
	@ApiModelProperty(value = "新学费金额")
	@Getter
	private String tnv;
	// 老学费金额
	@ApiModelProperty(value = "老学费金额")
	@Getter
	private String tov;
	// 用户角色ID
	@ApiModelProperty(value = "用户角色ID",hidden = true)
	@Getter
	private String userRoleId;
	// 用户角色
	@ApiModelProperty(value = "用户角色",hidden = true)
	@Getter
	private String roleAlias;
	// 管理部门ID和班级ID集合
	@ApiModelProperty(value = "管理部门ID和班级ID集合",hidden = true)
	@Getter
	private List<Long> managerDeptIdClassIdList;
	//奖学金级别
	@ApiModelProperty(value = "奖学金级别")
	@Getter
	private String levelName;
	//学生编号
	@ApiModelProperty(value = "学生编号")
	@Getter
	private String studentId;
	//是否显示审批
	@ApiModelProperty(value = "是否显示审批")
	@Getter
	private String isShowApprove;
	//性别
	@ApiModelProperty(value = "性别")
	@Getter
	private String sexName;
	//民族
	@ApiModelProperty(value = "民族")
	@Getter
	private String nationName;
	//学生类别
	@ApiModelProperty(value = "学生类别")
	@Getter
	private String studentType;
	//培养层次
	@ApiModelProperty(value = "培养层次")
	@Getter
	private String trainingLevel;
	//培养方式
	@ApiModelProperty(value = "培养方式")
	@Getter
	private String trainingMode;
	//学习形式
	@ApiModelProperty(value = "学习形式")
	@Getter
	private String studyMode;
	//学制
	@ApiModelProperty(value = "学制")
	@Getter
	private String educationalSystem;
	//政治面貌
	@ApiModelProperty(value = "政治面貌")
	@Getter
	private String politicsCode;
	//奖学金批次名称
	@ApiModelProperty(value = "奖学金批次名称")
	@Getter
	private String bonusBatchName;
	//学期
	@ApiModelProperty(value = "学期")
	@Getter
	private String schoolTerm;
	//学生状态
	@ApiModelProperty(value = "学生状态")
	@Getter
	private String status;
	//特别学生类别代码
	@ApiModelProperty(value = "特别学生类别代码")
	@Getter
	private String specialStudentTypeCode;
	//学生类别参数
	@ApiModelProperty(value = "学生类别参数")
	@Getter
	private String studentTypes;
	//培养层次参数
	@ApiModelProperty(value = "培养层次参数")
	@Getter
	private String trainingLevels;
	//培养方式参数
	@ApiModelProperty(value = "培养方式参数")
	@Getter
	private String trainingModes;
	//学习形式参数
	@ApiModelProperty(value = "学习形式参数")
	@Getter
	private String studyModes;
	//专项计划参数
	@ApiModelProperty(value = "专项计划参数")
	@Getter
	private String specialPlanNames;
	//学生类别集合参数
	@ApiModelProperty(value = "学生类别集合参数")
	@Getter
	List<String> studentTypeList;
	//培养层次集合参数
	@ApiModelProperty(value = "培养层次集合参数")
	@Getter
	List<String> trainingLevelList;
	//培养方式集合参数
	@ApiModelProperty(value = "培养方式集合参数")
	@Getter
	List<String> trainingModeList;
	//学习形式集合参数
	@ApiModelProperty(value = "学习形式集合参数")
	@Getter
	List<String> studyModeList;
	//专项计划集合参数
	@ApiModelProperty(value = "专项计划集合参数")
	@Getter
	List<String> specialPlanNameList;
	//奖学金列表集合参数
	@ApiModelProperty(value = "奖学金列表集合参数")
	@Getter
	List<String> bonusList;
	//班主任公示开始日期
	@ApiModelProperty(value = "班主任公示开始日期")
	@Getter
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date publicityStartDateByBzr;
	//班主任公示结束日期
	@ApiModelProperty(value = "班主任公示结束日期")
	@Getter
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date publicityEndDateByBzr;
	//学院学工办公示开始日期
	@ApiModelProperty(value = "学院学工办公示开始日期")
	@Getter
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date publicityStartDateByXy;
	//学院学工办公示结束日期
	@ApiModelProperty(value = "学院学工办公示结束日期")
	@Getter
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date publicityEndDateByXy;
	// 设立单位
	@ApiModelProperty(value = "设立单位")
	@Getter
	private String unit;
	// 是否为管理员
	@ApiModelProperty(value = "是否为管理员")
	@Getter
	private Integer isAdmin;
	// ffid
	@ApiModelProperty(value = "ffid")
	@Getter
	private String ffid;
	// 流程实例id
	@ApiModelProperty(value = "流程实例id")
	@Getter
	private String flowId;
	// 审核状态
	@ApiModelProperty(value = "审核状态")
	@Getter
	private String approvalStatus;

	/**
	 * Declaring this setter by hand stops Lombok from generating one for studentTypes, so a single
	 * incoming value fills both the raw string and studentTypeList.
	 */
	public void setStudentTypes(String studentTypes) {
		this.studentTypes=studentTypes;
		// Conversion runs only for non-blank input; null, empty or whitespace-only values leave
		// studentTypeList holding whatever it held before, because the list is never cleared.
		if(StrUtil.isNotBlank(getStudentTypes())){
			// Parsing is delegated to CommonToolUtil.converString2StringCollections. If
			// studentTypeList is later set directly through its own setter, that value replaces
			// this derived one, so the order in which a binder calls the two setters decides which
			// list is kept.
			this.setStudentTypeList(CommonToolUtil.converString2StringCollections(this.getStudentTypes()));
		}
	}
	/**
	 * Follows the same pattern as setStudentTypes: it always stores trainingLevels and, only when
	 * that value is non-blank, replaces trainingLevelList with the converted values.
	 */
	public void setTrainingLevels(String trainingLevels) {
		this.trainingLevels=trainingLevels;
		if(StrUtil.isNotBlank(getTrainingLevels())){
			this.setTrainingLevelList(CommonToolUtil.converString2StringCollections(this.getTrainingLevels()));
		}
	}
	/**
	 * Follows the same pattern for trainingModes and trainingModeList; a blank value keeps the
	 * earlier list unchanged.
	 */
	public void setTrainingModes(String trainingModes) {
		this.trainingModes=trainingModes;
		if(StrUtil.isNotBlank(getTrainingModes())){
			this.setTrainingModeList(CommonToolUtil.converString2StringCollections(this.getTrainingModes()));
		}
	}
	/**
	 * Follows the same pattern for studyModes and studyModeList: a non-blank string rebuilds the
	 * list, and a blank one leaves it as it was.
	 */
	public void setStudyModes(String studyModes) {
		this.studyModes=studyModes;
		if(StrUtil.isNotBlank(getStudyModes())){
			this.setStudyModeList(CommonToolUtil.converString2StringCollections(this.getStudyModes()));
		}
	}
	/**
	 * Follows the same pattern for specialPlanNames and specialPlanNameList. These setters only
	 * write lists from strings; nothing in this class rebuilds a string from its list.
	 */
	public void setSpecialPlanNames(String specialPlanNames) {
		this.specialPlanNames=specialPlanNames;
		if(StrUtil.isNotBlank(getSpecialPlanNames())){
			// Reads the value back through the getter rather than using the parameter. Both hold
			// the same value at this point, so the result is the same unless a subclass overrides
			// the getter.
			this.setSpecialPlanNameList(CommonToolUtil.converString2StringCollections(this.getSpecialPlanNames()));
		}
	}
}
