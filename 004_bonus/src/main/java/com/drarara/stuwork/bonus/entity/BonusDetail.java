/*
 * Maps one row of STUWORK_BONUS_DETAIL through MyBatis-Plus, binding each field to its column by
 * @TableField, and uses the same shape for JSON and the Swagger model. A record holds the
 * student's identity and bank details, the batch, bonus type and rank it belongs to, and three
 * sets of review outcomes (instructor, department, manager). It also holds the amount, the
 * academic year and the workflow ids. Lombok @Data supplies accessors, but equals and hashCode are
 * written by hand over six fields. Two details therefore count as the same award when student,
 * type, rank, amount, year and acquire time match, whatever their other columns hold.
 */
package com.drarara.stuwork.bonus.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.Objects;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * 奖学金数据管理实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("STUWORK_BONUS_DETAIL")
@ApiModel(value = "BonusDetail对象", description = "奖学金数据管理")
public class BonusDetail extends BasicEntity {

	private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "学号")
    @TableField("ACCOUNT")
	private String account;

    @ApiModelProperty(value = "姓名")
    @TableField("USERNAME")
	private String username;

    /**
     * Long ids go out as JSON strings because JavaScript numbers lose precision above 2^53, which
     * large generated ids can exceed; null values are handed to NumNullJsonSerializer instead.
     */
    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "批次id")
    @TableField("BATCH_ID")
	private Long batchId;

    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "奖学金类型id")
    @TableField("BONUS_TYPE_ID")
	private Long bonusTypeId;

    @JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
    @ApiModelProperty(value = "即表单上的申请等级")
    @TableField("RANK_ID")
	private Long rankId;

    /**
     * These organisation ids are plain strings, so unlike the Long ids they need no string
     * serializer.
     */
    @ApiModelProperty(value = "申请表单上通过hidden字段传ID")
    @TableField("DEPT_ID")
	private String deptId;

    @ApiModelProperty(value = "申请表单上通过hidden字段传ID")
    @TableField("MAJOR_ID")
	private String majorId;

    @ApiModelProperty(value = "年级")
    @TableField("GRADE_ID")
	private String gradeId;

    @ApiModelProperty(value = "申请表单上通过hidden字段传ID")
    @TableField("CLASS_ID")
	private String classId;

    @ApiModelProperty(value = "身份证号")
    @TableField("ID_CARD")
	private String idCard;

    @ApiModelProperty(value = "银行卡号")
    @TableField("BANK_NUMBER")
	private String bankNumber;

    @ApiModelProperty(value = "开户行")
    @TableField("BANK")
	private String bank;

    /**
     * Score and ranking are BigDecimal, so decimal values keep their exact digits and scale rather
     * than binary floating-point rounding.
     */
    @ApiModelProperty(value = "综合测评成绩")
    @TableField("EVALUATION_RESULT")
	private BigDecimal evaluationResult;

    @ApiModelProperty(value = "专业排名")
    @TableField("RANKING")
	private BigDecimal ranking;

    @ApiModelProperty(value = "申请说明")
    @TableField("DESCRIPTION")
	private String description;

    @ApiModelProperty(value = "附件")
    @TableField("ATTACHMENT")
	private String attachment;

    /**
     * Each review stage (instructor here, then department and manager) keeps rank, result,
     * opinion, reviewer and time in its own string columns; nothing in this class links the stages
     * or checks their order.
     */
    @ApiModelProperty(value = "辅导员评定等级")
    @TableField("INSTRUCTOR_RANK")
	private String instructorRank;

    @ApiModelProperty(value = "辅导员审核结果")
    @TableField("INSTRUCTOR_RESULT")
	private String instructorResult;

    @ApiModelProperty(value = "辅导员审核意见")
    @TableField("INSTRUCTOR_OPINION")
	private String instructorOpinion;

    @ApiModelProperty(value = "辅导员审核人")
    @TableField("INSTRUCTOR_REVIEWER")
	private String instructorReviewer;

    /**
     * Review times are free strings, not LocalDateTime like applyTime, so no date format is
     * enforced here.
     */
    @ApiModelProperty(value = "辅导员审核时间")
    @TableField("INSTRUCTOR_REVIEW_TIME")
	private String instructorReviewTime;

    @ApiModelProperty(value = "院系评定等级")
    @TableField("DEPT_RANK")
	private String deptRank;

    @ApiModelProperty(value = "院系审核结果")
    @TableField("DEPT_RESULT")
	private String deptResult;

    @ApiModelProperty(value = "院系审核意见")
    @TableField("DEPT_OPINION")
	private String deptOpinion;

    @ApiModelProperty(value = "院系审核人")
    @TableField("DEPT_REVIEWER")
	private String deptReviewer;

    @ApiModelProperty(value = "院系审核时间")
    @TableField("DEPT_REVIEW_TIME")
	private String deptReviewTime;

    @ApiModelProperty(value = "管理员评定等级")
    @TableField("MANAGER_RANK")
	private String managerRank;

    @ApiModelProperty(value = "管理员审核结果")
    @TableField("MANAGER_RESULT")
	private String managerResult;

    @ApiModelProperty(value = "管理员审核意见")
    @TableField("MANAGER_OPINION")
	private String managerOpinion;

    @ApiModelProperty(value = "管理员审核人")
    @TableField("MANAGER_REVIEWER")
	private String managerReviewer;

    @ApiModelProperty(value = "管理员审核时间")
    @TableField("MANAGER_REVIEW_TIME")
	private String managerReviewTime;

    /**
     * Amount is one of the six fields that equals compares.
     */
    @ApiModelProperty(value = "金额")
    @TableField("MONEY")
	private BigDecimal money;

	@ApiModelProperty(value = "评定学年")
    @TableField("EVALUATE_YEAR")
	private String evaluateYear;

	@ApiModelProperty(value = "申请时间")
	@TableField("APPLY_TIME")
	private LocalDateTime applyTime;

    @ApiModelProperty(value = "获得时间")
    @TableField("ACQUIRE_TIME")
	private LocalDateTime acquireTime;

	@ApiModelProperty(value = "审核状态")
	@TableField("APPLY_STATUS")
	private String applyStatus;

	@ApiModelProperty(value = "fid")
	@TableField("F_ID")
	private String fId;

	@ApiModelProperty(value = "ffId")
	@TableField("FF_ID")
	private String ffId;

	@ApiModelProperty(value = "taskid")
	@TableField("TASK_ID")
	private String taskId;

	@ApiModelProperty(value = "流程实例id")
	@TableField("PROCESS_ID")
	private String processId;

	@ApiModelProperty(value = "学生申请、辅导员添加、管理员添加、提名")
	@TableField("DATA_SOURCE")
	private String dataSource;

	/**
	 * Serialized as a string like the other Long ids; links the record to a nomination.
	 */
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "提名id")
	@TableField("NOMINATE_ID")
	private Long nominateId;

	/**
	 * Integer rather than boolean, so a null value stays distinct from an explicit flag.
	 */
	@ApiModelProperty(value = "是否已上报")
	@TableField("IS_REPORT")
	private Integer isReport;

    @ApiModelProperty(value = "租户id")
    @TableField("TENANT_ID")
	private String tenantId;

    @ApiModelProperty(value = "备注")
    @TableField("REMARK")
    private String remark;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// getClass rather than instanceof, so an instance of a subclass never equals a plain
		// BonusDetail.
		if (o == null || getClass() != o.getClass()) return false;
		BonusDetail that = (BonusDetail) o;
		// Objects.equals treats two nulls as equal. For money it calls BigDecimal.equals, which
		// also compares scale, so amounts of 100.0 and 100.00 make two details unequal.
		return Objects.equals(account, that.account) &&
			Objects.equals(bonusTypeId, that.bonusTypeId) &&
			Objects.equals(rankId, that.rankId) &&
			Objects.equals(money, that.money) &&
			Objects.equals(evaluateYear, that.evaluateYear) &&
			Objects.equals(acquireTime, that.acquireTime);
	}

	/**
	 * Objects.hash accepts null elements, so a detail with empty fields still hashes without
	 * error.
	 */
	@Override
	public int hashCode() {
		// same fields as equals, so equal details hash alike
		return Objects.hash(account, bonusTypeId, rankId, money, evaluateYear, acquireTime);
	}
}
