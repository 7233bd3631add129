/*
 * View object for league fee payment records: it inherits every LeaguePayFee field and adds
 * student profile data, branch and grade placement, member and payment counts, and display flags
 * for the response. Lombok @Data generates the accessors, and equals/hashCode also compare the
 * inherited fields. The grade, deptId and classId values are serialized to JSON as strings, and
 * null values go through BaseDataNullJsonSerializer.
 */
package com.drarara.stuwork.league.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.league.entity.LeaguePayFee;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * LeaguePayFeeVO视图实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "LeaguePayFeeVO对象", description = "团费缴纳")
public class LeaguePayFeeVO extends LeaguePayFee {
	/**
	 * A fixed serial version keeps the serialized form's version constant even as fields are
	 * added.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * Quick-search keyword; Lombok generates its getter and setter like the other fields.
	 */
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
	 * 性别
	 */
	@ApiModelProperty(value = "性别")
	private String sex;
	/**
	 * 身份证号
	 */
	@ApiModelProperty(value = "身份证号")
	private String idCard;
	/**
	 * 政治面貌
	 */
	@ApiModelProperty(value = "政治面貌")
	private String politicsCode;
	/**
	 * 学制
	 */
	@ApiModelProperty(value = "学制")
	private String educationalSystem;
	/**
	 * 团支部名称
	 */
	@ApiModelProperty(value = "团支部名称")
	private String branchName;
	/**
	 * 年级
	 */
	@ApiModelProperty(value = "年级")
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = BaseDataNullJsonSerializer.class
	)
	private Integer grade;
	/**
	 * 团总支名称
	 */
	@ApiModelProperty(value = "团总支名称")
	private String generalName;
	/**
	 * 学院id
	 */
	@ApiModelProperty(value = "学院id")
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = BaseDataNullJsonSerializer.class
	)
	private Long deptId;
	/**
	 * 班级id
	 */
	@ApiModelProperty(value = "班级id")
	@JsonSerialize(
		using = ToStringSerializer.class,
		nullsUsing = BaseDataNullJsonSerializer.class
	)
	private Long classId;
	/**
	 * 缴费情况
	 */
	@ApiModelProperty(value = "缴费情况")
	private String paymentCondition;
	/**
	 * 团员人数
	 */
	@ApiModelProperty(value = "团员人数")
	private int leagueMemberNumber;


	/**
	 * As a primitive int, this count and leagueMemberNumber default to 0 and serialize as numbers,
	 * never null, unlike the boxed grade.
	 */
	@ApiModelProperty(value = "已缴人数")
	private int payNumber;
	/**
	 * 是否显示团员缴费维护按钮
	 */
	@ApiModelProperty(value = "是否显示团员缴费维护按钮")
	private String isShow;
	/**
	 * 当前学年
	 */
	@ApiModelProperty(value = "当前学年")
	private String nowSchoolYear;
	/**
	 * 在校生照片
	 */
	@ApiModelProperty(value = "在校生照片")
	private String studentPhoto;
}
