/*
 * Extends the exam batch entity with display and query fields: the flow name and detail, the batch
 * time window, the teacher's result steps, grade level and the new step list. Lombok's @Data
 * generates the accessors, and equals/hashCode also compare the inherited ExamBatch fields. Both
 * batch times use the same date pattern for request binding and for JSON output.
 */
package com.drarara.stuwork.team.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.drarara.stuwork.team.entity.ExamBatch;
import com.drarara.stuwork.team.entity.StuworkExamFlowStepBatch;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springframework.format.annotation.DateTimeFormat;

/**
 *  视图实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "ExamBatchVO对象", description = "学工队伍考核批次")
public class ExamBatchVO extends ExamBatch {
	/**
	 * Pins the serialization version rather than letting it be computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("快捷查询关键字")
	private String queryKey;
	@ApiModelProperty("流程名称")
	private String flowName;
	@ApiModelProperty("流程细节")
	private String flowDetail;
	/**
	 * Because this is a Boolean wrapper, Lombok generates getIsInTime/setIsInTime, and the field
	 * may be null when it has not been set.
	 */
	@ApiModelProperty("是否批次时间内")
	private Boolean isInTime;
	/**
	 * 批次ID
	 */
	private Long batchId;
	/**
	 * 老师ID
	 */
	private Long teacherId;
	/**
	 * 时间状态
	 */
	private String timeState;
	/**
	 * 考核记录的步骤列表
	 */
	private List<ExamResStepVO> examResStepVOList;
	/**
	 * 考核结果
	 */
	private String examResult;
	/**
	 * 考核等级名称
	 */
	private String levelName;
	/**
	 * 步骤列表新
	 */
	@ApiModelProperty("步骤列表新")
	private List<StuworkExamFlowStepBatch> stepListNew;

	/**
	 * 参与人标志
	 */
	private String participantsFlag;
    /**
     * 批次开始时间
     */
	@ApiModelProperty(value = "批次开始时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date batchStartTime;
    /**
     * 批次结束时间
     */
	@ApiModelProperty(value = "批次结束时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date batchEndTime;
	/**
	 * Integer wrapper, so it may stay null when it is not set.
	 */
	@ApiModelProperty(value = "步骤序号")
	private Integer sortNum;

	/**
	 * Held as a String rather than a Date, so no date-format annotations apply to it.
	 */
	@ApiModelProperty(value = "考核月份")
	private String examMonth;
}
