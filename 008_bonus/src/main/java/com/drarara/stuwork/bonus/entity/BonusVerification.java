/*
 * Holds one student's scholarship eligibility check for a school year and term as a
 * STUWORK_BONUS_VERIFICATION row mapped by MyBatis-Plus. Lombok generates the accessors, and its
 * equality also compares the inherited TenantBasicEntity fields. The student is linked only
 * through the studentId value.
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
 * BonusVerification实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_BONUS_VERIFICATION")
@ApiModel(value = "BonusVerification对象", description = "奖学金资格核查表")
public class BonusVerification extends TenantBasicEntity {

    /**
     * Kept fixed so Java-serialized instances stay readable after fields are added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * With ASSIGN_ID, MyBatis-Plus fills in a generated Long on insert when id is null. JSON
     * writes the id as a string so 64-bit values keep full precision in JavaScript clients, and a
     * null id is written by BaseDataNullJsonSerializer.
     */
    @ApiModelProperty(value = "主键ID")
	@TableId(value = "ID",type= IdType.ASSIGN_ID)
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing= BaseDataNullJsonSerializer.class)
	private Long id;

    @ApiModelProperty(value = "评定学年")
	@TableField(value = "SCHOOL_YEAR")
	private String schoolYear;

    @ApiModelProperty(value = "评定学期")
	@TableField(value = "SCHOOL_TERM")
	private String schoolTerm;

    /**
     * This flag, like the disciplinary, volunteer and level-four exam flags, is a String column
     * rather than a boolean, so whoever writes it decides the accepted values.
     */
    @ApiModelProperty(value = "是否休学/保留学籍")
	@TableField(value = "IS_ABSENTEE")
	private String isAbsentee;

    @ApiModelProperty(value = "综合测评人数")
	@TableField(value = "EVALUTE_NUMBER")
	private Integer evaluteNumber;

    /**
     * Read this against evaluteNumber, as in rank 3 of 120 evaluated students; studentRank pairs
     * with scoreNumber in the same way.
     */
    @ApiModelProperty(value = "个人综测排名")
	@TableField(value = "EVALUTE_RANK")
	private Integer evaluteRank;

    @ApiModelProperty(value = "必修课门数")
	@TableField(value = "REQUIRED_COURSE_NUMBER")
	private Integer requiredCourseNumber;

    @ApiModelProperty(value = "及格门数")
	@TableField(value = "PASS_COURSE_NUMBER")
	private Integer passCourseNumber;

    @ApiModelProperty(value = "成绩测评人数")
	@TableField(value = "SCORE_NUMBER")
	private Integer scoreNumber;

    @ApiModelProperty(value = "个人成绩排名")
	@TableField(value = "STUDENT_RANK")
	private Integer studentRank;

    /**
     * BigDecimal keeps decimal scores exact instead of rounding them through double.
     */
    @ApiModelProperty(value = "单科最低成绩")
	@TableField(value = "LOWEST_SCORE")
	private BigDecimal lowestScore;

    @ApiModelProperty(value = "平均成绩")
	@TableField(value = "AVERAGE_SCORE")
	private BigDecimal averageScore;

    @ApiModelProperty(value = "是否受过处分")
	@TableField(value = "IS_DISCIPLINED")
	private String isDisciplined;

    @ApiModelProperty(value = "是否有校级及以上志愿服务经历")
	@TableField(value = "IS_VOLUNTEER")
	private String isVolunteer;

    @ApiModelProperty(value = "是否通过英语四级考试")
	@TableField(value = "IS_PASS_LEVEL_FOUR")
	private String isPassLevelFour;

    @ApiModelProperty(value = "体测成绩")
	@TableField(value = "SPORT_TEST_SCORE")
	private BigDecimal sportTestScore;

    @ApiModelProperty(value = "学生ID")
	@TableField(value = "STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing= BaseDataNullJsonSerializer.class)
	private Long studentId;

}
