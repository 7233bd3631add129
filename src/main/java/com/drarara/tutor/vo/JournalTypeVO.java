/*
 * Work-log type as shown to clients: its name, submission frequency and date-limit settings, the
 * count already submitted, and display names and an edit flag. Nothing in this class fills those
 * display fields.
 */
package com.drarara.tutor.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import lombok.Data;

import java.io.Serializable;

/**
 * 工作日志类型视图
 */
@Data
public class JournalTypeVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Long IDs are written to JSON as strings so values beyond 2^53 keep their precision in
	 * JavaScript.
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;
	/**
	 * 类型名称
	 */
	private String name;
	/**
	 * 提交频次类别
	 */
	private String frequencyCategory;
	/**
	 * 提交频次次数
	 */
	private Integer frequencyNumber;
	/**
	 * 是否限定提交日期
	 */
	private String isLimitDate;
	/**
	 * 限定日期类型
	 */
	private String limitDateType;
	/**
	 * 限定日期值，多个以英文逗号分隔
	 */
	private String limitDateValue;
	/**
	 * 已提交数量
	 */
	private Integer totalCount;
	/**
	 * Serialized as a string for the same reason as id.
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long createUser;
	@JsonSerialize(using = ToStringSerializer.class)
	private Long createDept;

	/**
	 * Display names for the creator, the department and the frequency and limit-date codes.
	 */
	private String createUserName;
	private String createDeptName;
	private String frequencyName;
	private String limitDateName;
	/**
	 * Edit flag for the client.
	 */
	private Boolean editable;
}
