/*
 * Maps one row of STUWORK_ENLIST_RETIRE_COMPEN to a MyBatis-Plus entity that also serves as a
 * Swagger-documented JSON model, with Lombok generating the accessors and an equals/hashCode that
 * includes the superclass fields. Each field is bound to its column through @TableField, so a Java
 * field can be renamed without touching the table, but a column rename needs the annotation
 * changed. Money fields are BigDecimal and dates use yyyy-MM-dd. A group of workflow fields links
 * each record to an approval process.
 */
package com.drarara.stuwork.support.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springblade.core.mp.basic.TenantBasicEntity;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 入伍退役补偿 实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@TableName("STUWORK_ENLIST_RETIRE_COMPEN")
@ApiModel(value = "EnlistRetireCompen对象", description = "退役补偿")
public class EnlistRetireCompen extends TenantBasicEntity {

    private static final long serialVersionUID = 1L;


    /**
     * Jackson writes this Long as a JSON string through ToStringSerializer, so JavaScript clients
     * do not round large ids, and a null goes through BaseDataNullJsonSerializer instead. The
     * column points at an enlisted-student management record, the model that EnlistStudent maps.
     */
    @ApiModelProperty(value = "入伍学生管理id")
    @TableField(value = "ENLIST_STUDENT_ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
    private Long enlistStudentId;

    @ApiModelProperty(value = "学年")
    @TableField(value = "SCHOOL_YEAR")
    private String schoolYear;

    @ApiModelProperty(value = "学期")
    @TableField(value = "SCHOOL_TERM")
    private String schoolTerm;

    @ApiModelProperty(value = "补偿类型")
    @TableField(value = "COMPEN_TYPE")
    private String compenType;

    @ApiModelProperty(value = "入学日期")
    @TableField(value = "ENROLLMENT_DAY")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
    private Date enrollmentDay;

    @ApiModelProperty(value = "入学方式")
    @TableField(value = "ENTRANCEWAY_TYPE")
    private String entrancewayType;

    @ApiModelProperty(value = "服役前获得的最高学历")
    @TableField(value = "BEFORE_EDUCATION")
    private String beforeEducation;

    @ApiModelProperty(value = "现阶段就读最高学历")
    @TableField(value = "EDUCATION")
    private String education;

    @ApiModelProperty(value = "复学日期")
    @TableField(value = "REENTRY_DAY")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
    private Date reentryDay;

    @ApiModelProperty(value = "考入本校以前是否享受过本政策资助")
    @TableField(value = "BEFORE_IS_SUPPORT")
    private String beforeIsSupport;

    @ApiModelProperty(value = "复学就读年级")
    @TableField(value = "REENTRY_GRADE")
    private String reentryGrade;

    /**
     * Kept as a String, so this class does no arithmetic or range check on the remaining years.
     */
    @ApiModelProperty(value = "剩余就读年限")
    @TableField(value = "REMAIN_YEAR")
    private String remainYear;

    /**
     * BigDecimal keeps an amount such as 4500.50 exact to the cent, where double would not. This
     * class does not compute it from the per-year tuition fields below.
     */
    @ApiModelProperty(value = "申请学费减免总计(元)")
    @TableField(value = "CREDIT_AMOUNT")
    private BigDecimal creditAmount;

    /**
     * Five fixed slots, first through fifth year, hold tuition per academic year; a sixth year
     * would need a new column and field.
     */
    @ApiModelProperty(value = "第一学年学费(元)")
    @TableField(value = "FIRST_TUITION")
    private BigDecimal firstTuition;

    @ApiModelProperty(value = "第二学年学费(元)")
    @TableField(value = "SECOND_TUITION")
    private BigDecimal secondTuition;

    @ApiModelProperty(value = "第三学年学费(元)")
    @TableField(value = "THIRD_TUITION")
    private BigDecimal thirdTuition;

    @ApiModelProperty(value = "第四学年学费(元)")
    @TableField(value = "FOURTH_TUITION")
    private BigDecimal fourthTuition;

    @ApiModelProperty(value = "第五学年学费(元)")
    @TableField(value = "FIFTH_TUITION")
    private BigDecimal fifthTuition;

    @ApiModelProperty(value = "附件")
    @TableField(value = "ATTACHMENT")
    private String attachment;

	/**
	 * FLOW_ID, FFID, FID, TASK_ID and APPROVE_STATUS tie the record to a workflow instance, its
	 * form, its process and its current task; this class only stores them.
	 */
	@ApiModelProperty(value = "流程实例id")
	@TableField("FLOW_ID")
	private String flowId;

	@ApiModelProperty(value = "流程表单id")
	@TableField("FFID")
	private String ffid;

	@ApiModelProperty(value = "流程id")
	@TableField("FID")
	private String fid;

	@ApiModelProperty(value = "流程任务id")
	@TableField("TASK_ID")
	private String taskId;

	@ApiModelProperty(value = "审批状态")
	@TableField("APPROVE_STATUS")
	private String approveStatus;

	@ApiModelProperty(value = "学制年限")
	@TableField("EDUCATION_SYSTEM_YEAR")
	private String educationSystemYear;

	/**
	 * Kept apart from creditAmount, so the total requested and the amount allowed are stored
	 * separately and may differ.
	 */
	@ApiModelProperty(value = "允许减免金额")
	@TableField("ALLOW_REDUCTION_AMOUNT")
	private BigDecimal allowReductionAmount;
}
