/*
 * Return-to-school registration view. It widens the entity with the student's profile, class,
 * counsellor, dormitory and home details, and adds display labels for coded fields. It also holds
 * values such as a quick-search key, the current school year, a status list and a registered flag.
 * Dates arrive as preformatted strings.
 */
package com.drarara.stuwork.daily.vo;

import java.util.List;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.drarara.stuwork.daily.entity.HolidayBack;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 返校登记表 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HolidayBackVO extends HolidayBack {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "当前学年")
	private String currentSchoolYear;

	/**
	 * A list, so one object can carry several student states rather than a single value.
	 */
	@ApiModelProperty(value = "学生状态集合")
	private List<String> statusList;

	@ApiModelProperty(value = "是否已登记")
	private String isRegister;

	@ApiModelProperty(value = "节假日名称")
	private String holidayName;

	@ApiModelProperty(value = "返校登记日期")
	private String inRegistrationTimeStr;

	@ApiModelProperty(value = "学号")
	private String studentNo;

	@ApiModelProperty(value = "姓名")
	private String studentName;

	@ApiModelProperty(value = "性别")
	private String sex;

	/**
	 * Written to JSON as a string, so 64-bit ids keep full precision in JavaScript clients, whose
	 * numbers are exact only up to 2^53.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "院系")
	private String deptName;

	/**
	 * Serialized as a string for the same precision reason as deptId.
	 */
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long majorId;

	@ApiModelProperty(value = "专业")
	private String majorName;

	@ApiModelProperty(value = "年级")
	private String grade;

	/**
	 * Uses the same string serialization as deptId.
	 */
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long classId;

	@ApiModelProperty(value = "班级")
	private String className;

	@ApiModelProperty(value = "辅导员")
	private String teacherName;

	@ApiModelProperty(value = "楼宇")
	private String buildingName;

	@ApiModelProperty(value = "房间")
	private String roomName;

	/**
	 * campus carries the code and campusName the readable label; nativePlace and nativePlaceName
	 * pair the same way.
	 */
	@ApiModelProperty(value = "校区")
	private String campus;

	@ApiModelProperty(value = "校区名称")
	private String campusName;

	@ApiModelProperty(value = "籍贯")
	private String nativePlace;

	@ApiModelProperty(value = "籍贯名称")
	private String nativePlaceName;

	@ApiModelProperty(value = "联系电话")
	private String phone;

	@ApiModelProperty(value = "学生照片")
	private String studentPhoto;

	@ApiModelProperty(value = "考生号")
	private String candidateNo;

	@ApiModelProperty(value = "学年名称")
	private String schoolYearName;

	@ApiModelProperty(value = "学期名称")
	private String schoolTermName;

	/**
	 * These *Name fields hold display text for coded entity values. They are separate from the
	 * codes and must be filled by whatever builds the view.
	 */
	@ApiModelProperty(value = "返校状态名称")
	private String backStatusName;

	@ApiModelProperty(value = "返校确认状态名称")
	private String backAffirmStatusName;

	@ApiModelProperty(value = "是否确认名称")
	private String backAffirmName;

	@ApiModelProperty(value = "延期原因名称")
	private String delayReasonName;

	@ApiModelProperty(value = "是否通知家长名称")
	private String isInformParentsName;

	@ApiModelProperty(value = "去向地区名称")
	private String directionRegionName;

	/**
	 * Array form of the destination region, kept beside the single-string directionRegionName.
	 */
	@ApiModelProperty(value = "去向地区数组")
	private String[] directionRegionArray;

	@ApiModelProperty(value = "实际返校状态名称")
	private String actBackStatusName;

	@ApiModelProperty(value = "出发省份名称")
	private String leaveProvinceName;

	@ApiModelProperty(value = "出发城市名称")
	private String leaveCityName;

	/**
	 * Plain Strings with no date annotation, so their format is whatever text is put in and no
	 * JSON date pattern applies.
	 */
	@ApiModelProperty(value = "出发时间字符串")
	private String leaveTimeStr;

	@ApiModelProperty(value = "到校时间字符串")
	private String arriveTimeStr;

	@ApiModelProperty(value = "登记时间字符串")
	private String registerTimeStr;
}
