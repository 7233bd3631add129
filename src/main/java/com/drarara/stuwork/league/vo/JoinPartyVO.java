/*
 * Extends the join-party entity with view-only fields: student number and name, the ids and names
 * of department, major and class, grade, training level, a quick-search keyword and two lists of
 * detail records. ToStringSerializer writes the id fields and grade to JSON as strings, so 42
 * becomes "42", and BaseDataNullJsonSerializer handles their nulls. Lombok generates accessors,
 * and equality also compares the inherited entity fields.
 */
package com.drarara.stuwork.league.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.league.entity.JoinParty;
import com.drarara.stuwork.league.entity.JoinPartyDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 入党管理 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "JoinPartyVO对象", description = "入党管理")
public class JoinPartyVO extends JoinParty {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "快捷查询关键字")
	private String queryKey;

	/**
	 * 学号
	 */
	@ApiModelProperty(value = "学号")
	private String studentNo;
	/**
	 * 姓名
	 */
	@ApiModelProperty(value = "姓名")
	private String studentName;
	/**
	 * 学院id
	 */
	@ApiModelProperty(value = "学院id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	/**
	 * 学院
	 */
	@ApiModelProperty(value = "学院")
	private String deptName;
	/**
	 * 专业id
	 */
	@ApiModelProperty(value = "专业id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long majorId;
	/**
	 * 专业
	 */
	@ApiModelProperty(value = "专业")
	private String majorName;
	/**
	 * 班级id
	 */
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;
	/**
	 * 班级
	 */
	@ApiModelProperty(value = "班级")
	private String className;
	/**
	 * 年级
	 */
	@ApiModelProperty(value = "年级")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;
	/**
	 * 培养层次
	 */
	@ApiModelProperty(value = "培养层次")
	private String trainingLevel;

	/**
	 * Holds detail records as bare entities, while the list below holds them as JoinPartyDetailVO,
	 * which also carries queryKey and registerUserName.
	 */
	@ApiModelProperty(value = "入党管理明细集合")
	private List<JoinPartyDetail> joinPartyDetailList;

	/**
	 * These are separate fields, and nothing in this class fills either list or keeps the two in
	 * step.
	 */
	@ApiModelProperty(value = "入党管理明细VO集合")
	private List<JoinPartyDetailVO> joinPartyDetailVOList;

}
