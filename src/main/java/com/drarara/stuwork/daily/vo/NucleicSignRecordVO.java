/*
 * Nucleic-acid sign-in record view. It adds the sign-in code's name, type and position, and the
 * person's number, name and class. It also holds a sign-in count with the latest sign-in time, and
 * a date range as strings.
 */
package com.drarara.stuwork.daily.vo;

import org.springframework.format.annotation.DateTimeFormat;
import java.util.Date;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.stuwork.daily.entity.NucleicSignRecord;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 核酸签到记录 视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class NucleicSignRecordVO extends NucleicSignRecord {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	@ApiModelProperty(value = "签到码名称")
	private String signCodeName;

	@ApiModelProperty(value = "签到码类型")
	private String signCodeType;

	@ApiModelProperty(value = "签到码位置")
	private String signCodePosition;

	@ApiModelProperty(value = "学号/工号")
	private String personNo;

	@ApiModelProperty(value = "姓名")
	private String personName;

	/**
	 * deptId and classId go to JSON as strings to keep 64-bit ids exact in JavaScript.
	 */
	@ApiModelProperty(value = "院系id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deptId;

	@ApiModelProperty(value = "院系")
	private String deptName;

	@ApiModelProperty(value = "专业")
	private String majorName;

	@ApiModelProperty(value = "年级")
	private String grade;

	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long classId;

	@ApiModelProperty(value = "班级")
	private String className;

	/**
	 * An Integer, so it can be null where no count was set.
	 */
	@ApiModelProperty(value = "签到次数")
	private Integer signCount;

	/**
	 * The pattern yyyy-MM-dd HH:mm:ss applies both to bound request parameters and to JSON.
	 */
	@ApiModelProperty(value = "最近签到时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date lastSignTime;

	/**
	 * The range bounds stay plain strings; this class does no parsing or checking of them.
	 */
	@ApiModelProperty(value = "签到开始日期")
	private String queryStartTime;

	@ApiModelProperty(value = "签到结束日期")
	private String queryEndTime;
}
