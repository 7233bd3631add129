/*
 * Extends the holiday destination entity with search filters covering school year, holiday,
 * organisation unit, student attributes and statuses; Lombok generates accessors, and equality
 * includes the parent entity's fields as well as these.
 */
package com.drarara.stuwork.daily.dto;

import com.drarara.stuwork.daily.entity.HolidayDestination;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 放假信息登记表 实体DTO类
 *
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class HolidayDestinationDTO extends HolidayDestination {
	private static final long serialVersionUID = 1L;


	@ApiModelProperty(value ="快捷查询")
	private String queryKey;

	@ApiModelProperty(value ="是否登记")
	private String isRegister;

	@ApiModelProperty(value ="学年")
	private String schoolYear;

	@ApiModelProperty(value ="节假日名称")
	private String holidayName;

	@ApiModelProperty(value ="院系id")
	private String deptId;

	@ApiModelProperty(value ="专业id")
	private String majorId;

	@ApiModelProperty(value ="年级")
	private String grade;

	@ApiModelProperty(value ="班级id")
	private String classId;

	/**
	 * Flag kept as a string, with "1" meaning filtering on and "0" off, as the annotation states.
	 */
	@ApiModelProperty(value ="是否开启过滤 1是，0否")
	private String isEnable;

	/**
	 * Date carried as text in yyyy-MM-dd form rather than a date type.
	 */
	@ApiModelProperty(value ="去向登记开始时间 yyyy-MM-dd")
	private String outRegistrationTimeStr;

	@ApiModelProperty(value ="楼宇")
	private String buildingId;

	@ApiModelProperty(value ="校区")
	private String campus;

	@ApiModelProperty(value ="培养层次")
	private String trainingLevel;

	@ApiModelProperty(value ="民族")
	private String nation;

	@ApiModelProperty(value ="政治面貌")
	private String politicsCode;

	@ApiModelProperty(value ="籍贯")
	private String nativePlace;

	@ApiModelProperty(value ="实际返校状态")
	private String backAffirmStatus;

	@ApiModelProperty(value ="学生状态集合")
	private List<String> statusList;

	@ApiModelProperty(value ="去向登记处理状态1已处理，0未处理")
	private String handleStatus;
	/**
	 * Id lists are typed Long, unlike the single string deptId and classId fields, and carry no
	 * API description.
	 */
	private List<Long> deptIds;
	private List<Long> classIds;
}
