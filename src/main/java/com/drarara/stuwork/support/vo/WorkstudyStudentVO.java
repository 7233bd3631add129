/*
 * Carries a work-study student record out to callers together with display and filter data. It
 * inherits the stored WorkstudyStudent fields. It adds resolved labels for dictionary, department,
 * major, class and post values, plus query inputs such as queryKey, deptIds and postDeptArray.
 * Lombok @Data generates the accessors, and equals/hashCode also compare the inherited fields
 * because callSuper is true. Long ids are written to JSON as strings. idCard and phone carry
 * @SecureFieldFlag, which goes with the @SecureClassFlag on the class.
 */
package com.drarara.stuwork.support.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.support.entity.WorkstudyStudent;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springblade.core.secure.annotation.SecureClassFlag;
import org.springblade.core.secure.annotation.SecureFieldFlag;

/**
 * 上岗学生视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "WorkstudyStudentVO对象", description = "上岗学生")
@SecureClassFlag
public class WorkstudyStudentVO extends WorkstudyStudent {
	/**
	 * An explicit id stops the Java serialization identity from being recomputed from the class
	 * shape each time fields change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Search input only; nothing in this class derives it from other fields.
	 */
	@ApiModelProperty(value = "查询")
	private String queryKey;

	/**
	 * Array form of employing units, kept beside the single-string postDeptStr and the numeric
	 * postDept further down.
	 */
	@ApiModelProperty(value = "用人单位数组")
	private String[] postDeptArray;

	@ApiModelProperty(value = "用人单位")
	private String postDeptStr;
	/*数据字典*/
	@ApiModelProperty(value = "学年")
	private String schoolYearName;

	@ApiModelProperty(value = "岗位类别名称")
	private String postTypeName;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "性别")
	private String sex;

	@ApiModelProperty(value = "性别")
	private String sexValue;

	@ApiModelProperty(value = "民族")
	private String nation;

	@ApiModelProperty(value = "民族名称")
	private String nationName;

	@ApiModelProperty(value = "身份证号")
	@SecureFieldFlag
	private String idCard;

	@ApiModelProperty(value = "联系方式")
	@SecureFieldFlag
	private String phone;

	@ApiModelProperty(value = "学院")
	private String deptName;

	@ApiModelProperty(value = "专业")
	private String majorName;

	@ApiModelProperty(value = "班级")
	private String className;

	@ApiModelProperty(value = "工资")
	private String postWages;
	@ApiModelProperty(value = "岗位")
	private String postName;
	@ApiModelProperty(value = "用人单位")
	private String postDeptName;
	@ApiModelProperty(value = "是否在岗")
	private String studentStateName;

	@ApiModelProperty(value = "贫困信息")
	private String poorLevelName;

	/**
	 * Several department ids at once, beside the single deptId below.
	 */
	@ApiModelProperty(value = "院系数组")
	private List<Long> deptIds;

	/**
	 * ToStringSerializer writes the 64-bit id as a JSON string because JavaScript numbers lose
	 * precision above 2^53. A null goes through NumNullJsonSerializer instead. majorId and classId
	 * follow the same rule.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long majorId;

	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long classId;

	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	@ApiModelProperty(value = "学生状态")
	private String status;

	@ApiModelProperty(value = "面试结果")
	private String interviewResult;

	@ApiModelProperty(value = "院系专业")
	private String majorDept;

	/**
	 * Times are held as strings, so their format is whatever the code filling this object
	 * produces; nothing here parses them.
	 */
	@ApiModelProperty(value = "在岗开始时间")
	private String startTime;

	@ApiModelProperty(value = "在岗结束结果")
	private String endTime;

	@ApiModelProperty(value = "岗位申请时间")
	private String applyTime;

	@ApiModelProperty(value = "面试结果时间")
	private String resultTime;

	@ApiModelProperty(value = "工资结算方式")
	private String wagesTypeName;

	@ApiModelProperty(value = "审核状态")
	private String flowStatus;

	@ApiModelProperty(value = "类别名称")
	private String supportCategory;

	@ApiModelProperty(value = "面试时间")
	private String interviewTime;

	@ApiModelProperty(value = "面试地点")
	private String interviewPlace;

	@ApiModelProperty(value = "面试资料")
	private String interviewInfo;

	@ApiModelProperty(value = "工作时间")
	private String postTime;

	@ApiModelProperty(value = "岗位描述")
	private String postContent;

	@ApiModelProperty(value = "岗位职责及要求")
	private String postDuty;

	@ApiModelProperty(value = "岗位招人数")
	private String postNumber;

	@ApiModelProperty(value = "校区")
	private String campus;

	/**
	 * Also written as a string, but a null uses BaseDataNullJsonSerializer rather than
	 * NumNullJsonSerializer. A missing postDept can therefore serialize differently from a missing
	 * deptId.
	 */
	@ApiModelProperty(value = "用工部门")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long postDept;

	@ApiModelProperty(value = "面试结果是否可见")
	private String resultEnable;

	@ApiModelProperty(value = "学生类别")
	private String studentType;
}
