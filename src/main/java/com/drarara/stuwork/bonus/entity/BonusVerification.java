/*
 * Maps one row of the STUWORK_BONUS_VERIFICATION table through MyBatis-Plus, holding a student's
 * scholarship eligibility data for one school year and term. The data is rankings paired with the
 * number of students ranked, course and pass counts, score figures as BigDecimal, and yes/no
 * conditions kept as String codes rather than booleans. Lombok @Data generates the accessors, and
 * equals/hashCode also compare the fields inherited from TenantBasicEntity. MyBatis-Plus fills the
 * id on insert under IdType.ASSIGN_ID. Both Long identifiers are written to JSON as strings by
 * ToStringSerializer, which keeps large ids from losing precision in JavaScript clients, while
 * null ids go to BaseDataNullJsonSerializer.
 */
package com.drarara.stuwork.bonus.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.TenantBasicEntity;

/**
 * 奖学金资格核查表实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_BONUS_VERIFICATION")
@ApiModel(value = "BonusVerification对象", description = "奖学金资格核查表")
public class BonusVerification extends TenantBasicEntity {

    /**
     * Java serialization checks this value when reading an object back, so changing it makes
     * copies written before the change unreadable; keep it fixed unless older serialized forms
     * should be rejected.
     */
    private static final long serialVersionUID = 1L;

	/**
	 * 主键ID
	 */
		@ApiModelProperty(value = "主键ID")
		@TableId(value = "ID", type = IdType.ASSIGN_ID)
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
		private Long id;
	/**
	 * 评定学年
	 */
		@ApiModelProperty(value = "评定学年")
		@TableField("SCHOOL_YEAR")
		private String schoolYear;
	/**
	 * 评定学期
	 */
		@ApiModelProperty(value = "评定学期")
		@TableField("SCHOOL_TERM")
		private String schoolTerm;
	/**
	 * 是否休学/保留学籍
	 */
		@ApiModelProperty(value = "是否休学/保留学籍")
		@TableField("IS_ABSENTEE")
		private String isAbsentee;
	/**
	 * 综合测评人数
	 */
		@ApiModelProperty(value = "综合测评人数")
		@TableField("EVALUTE_NUMBER")
		private Integer evaluteNumber;
	/**
	 * 个人综测排名
	 */
		@ApiModelProperty(value = "个人综测排名")
		@TableField("EVALUTE_RANK")
		private Integer evaluteRank;
	/**
	 * 必修课门数
	 */
	@ApiModelProperty(value = "必修课门数")
	@TableField("REQUIRED_COURSE_NUMBER")
	private Integer requiredCourseNumber;
	/**
	 * 及格门数
	 */
		@ApiModelProperty(value = "及格门数")
		@TableField("PASS_COURSE_NUMBER")
		private Integer passCourseNumber;
	/**
	 * 成绩测评人数
	 */
		@ApiModelProperty(value = "成绩测评人数")
		@TableField("SCORE_NUMBER")
		private Integer scoreNumber;
	/**
	 * 个人成绩排名
	 */
		@ApiModelProperty(value = "个人成绩排名")
		@TableField("STUDENT_RANK")
		private Integer studentRank;
	/**
	 * 单科最低成绩
	 */
		@ApiModelProperty(value = "单科最低成绩")
		@TableField("LOWEST_SCORE")
		private BigDecimal lowestScore;
	/**
	 * 平均成绩
	 */
		@ApiModelProperty(value = "平均成绩")
		@TableField("AVERAGE_SCORE")
		private BigDecimal averageScore;
	/**
	 * 是否受过处分
	 */
		@ApiModelProperty(value = "是否受过处分")
		@TableField("IS_DISCIPLINED")
		private String isDisciplined;
	/**
	 * 是否有校级及以上志愿服务经历
	 */
		@ApiModelProperty(value = "是否有校级及以上志愿服务经历")
		@TableField("IS_VOLUNTEER")
		private String isVolunteer;
	/**
	 * 是否通过英语四级考试
	 */
		@ApiModelProperty(value = "是否通过英语四级考试")
		@TableField("IS_PASS_LEVEL_FOUR")
		private String isPassLevelFour;
	/**
	 * 体测成绩
	 */
		@ApiModelProperty(value = "体测成绩")
		@TableField("SPORT_TEST_SCORE")
		private BigDecimal sportTestScore;
	/**
	 * 学生ID
	 */
	@ApiModelProperty(value = "学生ID")
	@TableField("STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long studentId;
	/**
	 * 上报状态
	 */
	@ApiModelProperty(value = "上报状态")
	@TableField("UPLOAD_STATUS")
	private String uploadStatus;
	/**
	 * 班级类型
	 */
	@ApiModelProperty(value = "班级类型")
	@TableField("CLASS_TYPE")
	private String classType;
}
