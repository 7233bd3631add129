/*
 * Carries one join-party detail record together with a list of further detail records, so a single
 * request body can hold many.
 */
package com.drarara.stuwork.league.dto;

import com.drarara.stuwork.league.entity.JoinPartyDetail;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * Lombok equality and hash code also compare the inherited entity fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class JoinPartyDetailDTO extends JoinPartyDetail {
	private static final long serialVersionUID = 1L;


	/**
	 * 入党信息明细集合
	 */
	@ApiModelProperty(value = "入党信息明细集合")
	private List<JoinPartyDetail> joinPartyDetailList;


}
