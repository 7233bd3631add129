/*
 * View object for league members. It extends the LeagueMember entity with student, class,
 * department and check-status fields, so one object can carry both joined display data and
 * quick-query input to API clients. Lombok generates the accessors, and its equals/hashCode also
 * compare the inherited entity fields.
 */
package com.drarara.stuwork.league.vo;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.league.entity.LeagueMember;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 团员管理 视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "LeagueMemberVO对象", description = "团员管理")
public class LeagueMemberVO extends LeagueMember {
	private static final long serialVersionUID = 1L;
	@ApiModelProperty("快捷查询关键字")
	private String queryKey;
	@ApiModelProperty("学号")
	private String studentNo;
	@ApiModelProperty("姓名")
	private String studentName;
	@ApiModelProperty("性别")
	private String sex;
	@ApiModelProperty("身份证号")
	private String idCard;
	@ApiModelProperty("政治面貌")
	private String politicsCode;
	@ApiModelProperty("团支部名称")
	private String branchName;
	/**
	 * Grade, like deptId and classId below, is written to JSON as a string through
	 * ToStringSerializer, so 2021 becomes "2021"; null values go to BaseDataNullJsonSerializer
	 * instead.
	 */
	@ApiModelProperty("年级")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Integer grade;
	@ApiModelProperty("团总支名称")
	private String generalName;
	/**
	 * For Long ids, the string form keeps values beyond JavaScript's 2^53 safe-integer range exact
	 * on the client.
	 */
	@ApiModelProperty("学院id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long deptId;
	@ApiModelProperty("班级id")
	@JsonSerialize(using= ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long classId;
	@ApiModelProperty("主键")
	private String ids;
	@ApiModelProperty("团籍核查状态")
	private String state;
	@ApiModelProperty("学院")
	private String deptName;
	@ApiModelProperty("专业")
	private String majorName;
	@ApiModelProperty("班级")
	private String className;
	@ApiModelProperty("培养层次")
	private String trainingLevel;
	/**
	 * A primitive int, so it defaults to 0 and is never null in JSON.
	 */
	@ApiModelProperty("已核查人数")
	private int checkNumber;
	@ApiModelProperty("在校生照片")
	private String studentPhoto;
	@ApiModelProperty("学制")
	private String educationalSystem;
}
