/*
 * Carries a bonus project to and from clients: the inherited BonusType fields plus flow form
 * links, an apply flag, batch and term details, application dates, conditions and rank sets.
 * Lombok generates the accessors and an equality that includes the superclass, but the two flow
 * form URL setters are written by hand so that each incoming value is rebuilt before it is stored.
 */
package com.drarara.stuwork.bonus.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.vo.BonusBatchVO;
import com.drarara.stuwork.bonus.vo.BonusRankSetVO;
import com.drarara.stuwork.support.util.FormFlowUrlRebuidUtil;
import com.drarara.stuwork.support.vo.ConditionSetVO;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.springblade.core.mp.basic.NumNullJsonSerializer;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 奖学金项目数据传输对象实体类
 *
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BonusTypeDTO extends BonusType {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty("流程表单URL")
	private String formFlowUrl;
	@ApiModelProperty("流程表单名称")
	private String formFlowName;
	@ApiModelProperty("流程表单URL")
	private String flowFormUrl;
	@ApiModelProperty("流程表单APP URL")
	private String flowFormAppUrl;
	/**
	 * Written to JSON as a string through ToStringSerializer, so 1 becomes "1"; a null value goes
	 * to NumNullJsonSerializer instead.
	 */
	@ApiModelProperty("是否可以申请，0：否，1：是")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Integer canApply;
	/**
	 * Uses the same string and null serialization as canApply.
	 */
	@ApiModelProperty("批次ID")
	@JsonSerialize(using = ToStringSerializer.class, nullsUsing = NumNullJsonSerializer.class)
	private Long batchId;
	@ApiModelProperty("批次名称")
	private String batchName;
	@ApiModelProperty("评定学年")
	private String schoolYear;
	@ApiModelProperty("评定学期")
	private String schoolTerm;
	/**
	 * The yyyy-MM-dd pattern applies both when binding request parameters and when writing JSON,
	 * so only the date part is read or written.
	 */
	@ApiModelProperty("申请开始时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date startTime;
	@ApiModelProperty("申请结束时间")
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private Date endTime;
	@ApiModelProperty("批次对象")
	private BonusBatchVO bonusBatch;
	@ApiModelProperty("申请条件")
	private ConditionSetVO conditionSet;
	@ApiModelProperty("项目名称")
	private String name;
	@ApiModelProperty("等级")
	private List<BonusRankSetVO> bonusRankSets;


	/**
	 * Lombok keeps this hand-written setter, so every value set through it, including during JSON
	 * deserialization, passes through rebuidFlowUrl first.
	 */
	public void setFlowFormUrl(String flowFormUrl) {
		this.flowFormUrl = FormFlowUrlRebuidUtil.INSTANCE.rebuidFlowUrl(flowFormUrl);
	}

	/**
	 * Does the same as setFlowFormUrl, but with the app variant rebuidFlowAppUrl.
	 */
	public void setFlowFormAppUrl(String flowFormAppUrl) {
		this.flowFormAppUrl = FormFlowUrlRebuidUtil.INSTANCE.rebuidFlowAppUrl(flowFormAppUrl);
	}
}
