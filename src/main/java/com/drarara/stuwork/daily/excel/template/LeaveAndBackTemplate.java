package com.drarara.stuwork.daily.excel.template;

import com.alibaba.excel.annotation.ExcelProperty;
import com.drarara.basedata.excel.template.ExcelTemplate;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 请假销假导出Excel
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class LeaveAndBackTemplate extends ExcelTemplate {
	/**
	 * 审核人
	 */
	@ApiModelProperty(value = "审核人")
	@ExcelProperty("审核人")
	private String assigneeName;
	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	@ExcelProperty("学号")
	private String studentNo;
	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	@ExcelProperty("姓名")
	private String studentName;
	/**
	 * 辅导员
	 */
	@ApiModelProperty(value = "辅导员")
	@ExcelProperty("辅导员")
	private String tutorName;
	/**
	 * 性别
	 */
	@ApiModelProperty(value = "性别")
	@ExcelProperty("性别")
	private String sexName;
	/**
	 * 请假时长
	 */
	@ApiModelProperty(value = "请假时长")
	@ExcelProperty("请假时长")
	private String leaveTimes;
	/**
	 * 请假类型
	 */
	@ApiModelProperty(value = "请假类型")
	@ExcelProperty("请假类型")
	private String leaveTypeName;
	/**
	 * 是否销假
	 */
	@ApiModelProperty(value = "是否销假")
	@ExcelProperty("是否销假")
	private String isBackName;
	/**
	 * 请假开始时间
	 */
	@ApiModelProperty(value = "请假开始时间")
	@ExcelProperty("请假开始时间")
	private String startTimeStr;
	/**
	 * 请假结束时间
	 */
	@ApiModelProperty(value = "请假结束时间")
	@ExcelProperty("请假结束时间")
	private String endTimeStr;
	/**
	 * 请假去向
	 */
	@ApiModelProperty(value = "请假去向")
	@ExcelProperty("请假去向")
	private String leaveGo;
	/**
	 * 是否离校
	 */
	@ApiModelProperty(value = "是否离校")
	@ExcelProperty("是否离校")
	private String isLeaveSchoolName;
	/**
	 * 是否有陪同人员
	 */
	@ApiModelProperty(value = "是否有陪同人员")
	@ExcelProperty("是否有陪同人员")
	private String isAccompanyName;
	/**
	 * 紧急联系人
	 */
	@ApiModelProperty(value = "紧急联系人")
	@ExcelProperty("紧急联系人")
	private String emergencyContact;
	/**
	 * 紧急联系电话
	 */
	@ApiModelProperty(value = "紧急联系电话")
	@ExcelProperty("紧急联系电话")
	private String emergencyPhone;
	/**
	 * 耽误课程
	 */
	@ApiModelProperty(value = "耽误课程")
	@ExcelProperty("耽误课程")
	private String delayedCourses;
	/**
	 * 耽误课程节次
	 */
	@ApiModelProperty(value = "耽误课程节次")
	@ExcelProperty("耽误课程节次")
	private String coursesQuantity;
	/**
	 * 请假原因
	 */
	@ApiModelProperty(value = "请假原因")
	@ExcelProperty("请假原因")
	private String leaveReason;
	/**
	 * 学年
	 */
	@ApiModelProperty(value = "学年")
	@ExcelProperty("学年")
	private String schoolYearName;
	/**
	 * 学期
	 */
	@ApiModelProperty(value = "学期")
	@ExcelProperty("学期")
	private String schoolTermName;
	/**
	 * 年级
	 */
	@ApiModelProperty(value = "年级")
	@ExcelProperty("年级")
	private String grade;
	/**
	 * 院系
	 */
	@ApiModelProperty(value = "院系")
	@ExcelProperty("院系")
	private String deptName;
	/**
	 * 专业
	 */
	@ApiModelProperty(value = "专业")
	@ExcelProperty("专业")
	private String majorName;
	/**
	 * 班级
	 */
	@ApiModelProperty(value = "班级")
	@ExcelProperty("班级")
	private String className;
	/**
	 * 销假时间
	 */
	@ApiModelProperty(value = "销假时间")
	@ExcelProperty("销假时间")
	private String backTimeStr;
	/**
	 * 销假状态
	 */
	@ApiModelProperty(value = "销假状态")
	@ExcelProperty("销假状态")
	private String backStatusName;
	/**
	 * 销假说明
	 */
	@ApiModelProperty(value = "销假说明")
	@ExcelProperty("销假说明")
	private String backContent;
	/**
	 * 审核状态
	 */
	@ApiModelProperty(value = "审核状态")
	@ExcelProperty("审核状态")
	private String approvalStatusName;
	/**
	 * 数据来源
	 */
	@ApiModelProperty(value = "数据来源")
	@ExcelProperty("数据来源")
	private String dataSourcesName;
	/**
	 * 住宿信息
	 */
	@ApiModelProperty(value = "住宿信息")
	@ExcelProperty("住宿信息")
	private String bedInfo;

}
