/*
 * Carries one work-team member record for display and request binding, extending the Manager
 * entity with teacher profile data. Many coded attributes (sex, nation, politics, title, position,
 * job type, teacher type) come in pairs: the raw code and a separate name field for its readable
 * label. Lombok's @Data generates the accessors, and @EqualsAndHashCode(callSuper = true) makes
 * equality also compare the inherited Manager fields. Both Date fields use yyyy-MM-dd for Spring
 * request binding and for Jackson JSON output. deptId is written to JSON as a string, and a null
 * deptId is handled by BaseDataNullJsonSerializer.
 */
package com.drarara.stuwork.team.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.team.entity.Manager;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 工作队伍表 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ManagerVO对象", description = "工作队伍表")
public class ManagerVO extends Manager {
	/**
	 * Java serialization reads this only if Manager makes the class Serializable; changing the
	 * value stops instances serialized earlier from being deserialized.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 教工号
	 */
	@ApiModelProperty(value = "教工号")
	private String teacherNo;
	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String teacherName;
	/**
	 * 性别
	 */
	@ApiModelProperty(value = "性别")
	private String sex;

	/**
	 * 性别
	 */
	private String sexName;

	/**
	 * 民族
	 */
	@ApiModelProperty(value = "民族")
	private String nation;
	/**
	 * 民族
	 */
	private String nationName;

	/**
	 * 政治面貌
	 */
	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;
	/**
	 * 政治面貌
	 */
	private String politicsCodeName;

	/**
	 * 出生日期
	 */
	@ApiModelProperty(value = "出生日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date birthday;

	/**
	 * 所属单位
	 */
	@ApiModelProperty(value = "所属单位")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;

	/**
	 * 所属单位
	 */
	private String deptName;

	/**
	 * Unlike deptId, this list has no ToStringSerializer, so Jackson writes each id as a plain
	 * JSON number rather than a string, and it carries no ApiModelProperty description.
	 */
	private List<Long> deptArray;

	/**
	 * 教工类别
	 */
	@ApiModelProperty(value = "教工类别")
	private String teacherType;
	/**
	 * 教工类别
	 */
	private String teacherTypeName;

	/**
	 * 当前职称
	 */
	@ApiModelProperty(value = "当前职称")
	private String currentTitle;

	/**
	 * 当前职称
	 */
	private String currentTitleName;

	/**
	 * 当前岗位(职务)
	 */
	@ApiModelProperty(value = "当前岗位(职务)")
	private String currentPosition;

	/**
	 * 当前岗位(职务)
	 */
	private String currentPositionName;

	/**
	 * 工作类型（任职情况）
	 */
	@ApiModelProperty(value = "工作类型（任职情况）")
	private String jobType;
	/**
	 * 工作类型（任职情况）
	 */
	private String jobTypeName;

	/**
	 * 行政级别
	 */
	@ApiModelProperty(value = "行政级别")
	private String administrativeLevel;

	/**
	 * 行政级别名称
	 */
	@ApiModelProperty(value = "行政级别名称")
	private String administrativeLevelName;

	/**
	 * 来校日期
	 */
	@ApiModelProperty(value = "来校日期")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date toDate;

	/**
	 * 学历
	 */
	@ApiModelProperty(value = "学历")
	private String education;

	/**
	 * 学位
	 */
	@ApiModelProperty(value = "学位")
	private String degree;

	/**
	 * 手机号码
	 */
	@ApiModelProperty(value = "手机号码")
	private String phone;

	/**
	 * 办公电话
	 */
	@ApiModelProperty(value = "办公电话")
	private String officeTel;

	/**
	 * 毕业学校
	 */
	@ApiModelProperty(value = "毕业学校")
	private String graduateUniversity;

	/**
	 * 邮箱
	 */
	@ApiModelProperty(value = "邮箱")
	private String email;

	/**
	 * 开户银行
	 */
	@ApiModelProperty(value = "开户银行")
	private String openBank;

	/**
	 * 银行卡号
	 */
	@ApiModelProperty(value = "银行卡号")
	private String bankNumber;
	/**
	 * 所带专业
	 */
	@ApiModelProperty(value = "所带专业")
	private String majorNames;
	/**
	 * 所带班级
	 */
	@ApiModelProperty(value = "所带班级")
	private String classNames;
	/**
	 * 所带年级
	 */
	@ApiModelProperty(value = "所带年级")
	private String grades;
	/**
	 * 所带学生人数
	 */
	@ApiModelProperty(value = "所带学生人数")
	private String studentNum;
	/**
	 * 教师专业
	 */
	@ApiModelProperty(value = "教师专业")
	private String teacherMajor;

	/**
	 * 开始从事学生工作时间
	 */
	@ApiModelProperty(value = "开始从事学生工作时间")
	private String empStuworkDate;
}
