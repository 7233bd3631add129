/*
 * Carries one leave-and-return record together with the student, organization and statistics
 * fields a statistics view needs, inheriting the record's own fields from LeaveAndBack. Lombok's
 * @Data generates the accessors, and equality and hash codes also cover the inherited fields
 * because callSuper is true.
 */
package com.drarara.stuwork.daily.vo;

import com.drarara.stuwork.daily.entity.LeaveAndBack;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 请假销假视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "", description = "")
public class LeaveAndBackStatisticVO extends LeaveAndBack {
	/**
	 * Declared explicitly so Java serialization uses this fixed value instead of one computed from
	 * the class structure.
	 */
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询")
	private String queryKey;

	@ApiModelProperty(value = "院系ID")
	private Long deptId;
	@ApiModelProperty(value = "专业ID")
	private Long majorId;
	@ApiModelProperty(value = "班级ID")
	private Long classId;
	@ApiModelProperty(value = "学院名称")
	private String deptName;
	@ApiModelProperty(value = "专业名称")
	private String majorName;
	@ApiModelProperty(value = "班级名称")
	private String className;
	@ApiModelProperty(value = "年级")
	private String grade;
	@ApiModelProperty(value = "学号")
	private String studentNo;
	@ApiModelProperty(value = "姓名")
	private String studentName;
	@ApiModelProperty(value = "性别")
	private String sex;
	@ApiModelProperty(value = "性别名称")
	private String sexValue;

	/**
	 * Durations are held as strings, so this class does no arithmetic on them.
	 */
	@ApiModelProperty(value = "病假时长")
	private String bingjiaDays;
	@ApiModelProperty(value = "事假时长")
	private String shijiaDays;
	@ApiModelProperty(value = "请假总时长")
	private String allDays;
	@ApiModelProperty(value = "学期开始时间")
	private String schoolTermStartTime;
	@ApiModelProperty(value = "学期结束时间")
	private String schoolTermEndTime;
	@ApiModelProperty(value = "学年")
	private String schoolYear;
	@ApiModelProperty(value = "学期")
	private String schoolTerm;

}
