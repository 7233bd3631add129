/*
 * Class record sent as JSON with its three Long ids written as strings.
 */
package com.drarara.stuwork.honor.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import lombok.Data;

/**
 * 可操作的班级
 */
@Data
public class VBaseClassVO {
	/**
	 * Serialized as a string so JavaScript clients keep ids above 2^53 exact; deptId and majorId
	 * are handled the same way.
	 */
	@JsonSerialize(using = ToStringSerializer.class)
	private Long id;
	private String className;
	@JsonSerialize(using = ToStringSerializer.class)
	private Long deptId;
	private String deptName;
	@JsonSerialize(using = ToStringSerializer.class)
	private Long majorId;
	private String majorName;
	private Integer grade;
}
