/*
 * View object that extends the honor-type entity with batch, application, approval and display
 * data for API responses and requests. Lombok generates the accessors, except the flow form URL
 * setter, which rewrites the value before storing it. Jackson annotations make the ID and
 * apply-flag fields serialize as strings.
 */
package com.drarara.stuwork.honor.vo;

import com.baomidou.mybatisplus.annotation.TableField;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.basedata.config.BaseDataNullJsonSerializer;
import com.drarara.stuwork.honor.entity.HonorQuotaScheme;
import com.drarara.stuwork.honor.entity.HonorType;
import com.drarara.stuwork.honor.entity.HonorTypeGrade;
import com.drarara.stuwork.support.util.FormFlowUrlRebuidUtil;
import com.drarara.stuwork.support.vo.ConditionSetVO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;

/**
 * HonorTypeVO实体类
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ApiModel(value = "HonorTypeVO对象", description = "荣誉称号种类")
public class HonorTypeVO extends HonorType {

	private static final long serialVersionUID = 1L;

	private HonorQuotaScheme honorQuotaScheme;
	@ApiModelProperty(value = "已选择数据，导出功能使用")
	private String ids;

	@ApiModelProperty(value = "批次ID")
	@TableField("BATCH_ID")
	private Long batchId;

	@ApiModelProperty(value = "批次名称")
	private String batchName;

	@ApiModelProperty(value = "评定学年")
	@TableField("SCHOOL_YEAR")
	private String schoolYear;

	@ApiModelProperty(value = "批次申请开始时间")
	@TableField("START_TIME")
	private LocalDate startTime;

	@ApiModelProperty(value = "批次申请结束时间")
	@TableField("END_TIME")
	private LocalDate endTime;

	@ApiModelProperty(value = "申请条件")
	private ConditionSetVO conditionSet;

	/**
	 * Hidden only from the Swagger docs; the field is still serialized in JSON.
	 */
	@ApiModelProperty(value = "申请角色-方便前端去渲染", hidden = true)
	private List<List<String>> applyRoleIdList;

	/**
	 * Written as a string, so 1 becomes "1"; a null value goes through NumNullJsonSerializer
	 * instead.
	 */
	@JsonSerialize(using=ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	@ApiModelProperty(value = "是否可以申请，0：否，1：是")
	private Integer canApply;

	@ApiModelProperty("荣誉等级参数")
	private List<HonorTypeGrade> honorTypeGrades;

	@ApiModelProperty("流程表单URL")
	private String flowFormUrl;

	/**
	 * Lombok does not generate this setter because one is declared here, so every set, including
	 * Jackson deserialization, stores the rebuilt URL rather than the raw input.
	 */
	public void setFlowFormUrl(String flowFormUrl) {
		this.flowFormUrl = FormFlowUrlRebuidUtil.INSTANCE.rebuidFlowUrl(flowFormUrl);
	}

	/**
	 * Sent as a string, so 123 becomes "123", which keeps large long IDs exact in JavaScript
	 * clients.
	 */
	@ApiModelProperty(value = "学生id")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = BaseDataNullJsonSerializer.class)
	private Long studentId;

	/**
	 * Primitive int, so it defaults to 0 and is never null, unlike the wrapper-typed fields.
	 */
	@ApiModelProperty(value = "待审批人数")
	private int approveCount;

	@ApiModelProperty(value = "是否展示批量审核按钮")
	private Boolean batchApprove;

	/**
	 * Integer flag, separate from the Boolean that controls showing the batch button.
	 */
	@ApiModelProperty(value = "是否批量审核")
	private Integer isBatchApprove;

	@ApiModelProperty(value = "项目id集合")
	private List<Long> itemIdList;

	@ApiModelProperty(value = "批次对应的学年")
	private String schoolYearName;

	@ApiModelProperty(value = "分配名额")
	private Integer quotaCount;

	@ApiModelProperty(value = "测评流程")
	private String evaluateProcessName;

	@ApiModelProperty(value = "荣誉级别名称")
	private String honorTypeName;
	@ApiModelProperty(value = "管理用户-方便前端去渲染", hidden = true)
	private List<List<String>> adminRoleIdList;

	@ApiModelProperty(value = "文明班级荣誉班级id")
	private String honorTargetClassId;

	@ApiModelProperty(value = "当前登录角色参数")
	private String userRoleId;
}
