/*
 * Carries one student's grade point ranking record (identity, school year, organisation and rank
 * figures) as a Lombok data class on a tenant-aware base entity, with its Long IDs serialized to
 * JSON as strings.
 */
package com.drarara.stuwork.bonus.dto;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

@Data
@EqualsAndHashCode(callSuper=true)
public class GradePointRankDTO extends TenantBasicEntity {
	private static final long serialVersionUID=1L;

	@ApiModelProperty("快捷键查询")
	private String queryKey;
	@ApiModelProperty("学号")
	private String studentNo;
	@ApiModelProperty("姓名")
	private String studentName;
	@ApiModelProperty("评定学年")
	private String schoolYear;
	@ApiModelProperty("学科门类(学位)")
	private String degree;
	@ApiModelProperty("学院")
	private String deptName;
	@ApiModelProperty("专业")
	private String majorName;
	@ApiModelProperty("班级")
	private String className;
	@ApiModelProperty("大班")
	private String bigClassName;
	@ApiModelProperty("班号")
	private String classCode;
	/**
	 * The grade point is held as text, so any numeric comparison needs parsing first.
	 */
	@ApiModelProperty("绩点")
	private String gpa;
	@ApiModelProperty("绩点排名")
	private Integer gpaRank;
	@ApiModelProperty("绩点排名总人数")
	private Integer gpaCount;
	/**
	 * This combined display string sits alongside gpaRank and gpaCount, and nothing here keeps the
	 * three in step.
	 */
	@ApiModelProperty("绩点排名/总人数")
	private String gpaRankCount;

	/**
	 * ToStringSerializer writes 1234567890123456789 as "1234567890123456789", keeping IDs above
	 * 2^53 exact for JavaScript clients, while nulls go through BaseDataNullJsonSerializer.
	 */
	@ApiModelProperty("学生ID")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long studentId;
	@ApiModelProperty("学院ID")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	@ApiModelProperty("专业ID")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;
	@ApiModelProperty("班级ID")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;
	@ApiModelProperty("大班ID")
	@JsonSerialize(using = ToStringSerializer.class,nullsUsing = BaseDataNullJsonSerializer.class)
	private Long bigClassId;

}
