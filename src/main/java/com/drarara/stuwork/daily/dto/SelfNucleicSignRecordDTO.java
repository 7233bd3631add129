/*
 * Groups a student's nucleic sign-in records by month: each instance pairs one year-month string
 * with the list of records for that month.
 */
package com.drarara.stuwork.daily.dto;

import com.drarara.stuwork.daily.vo.NucleicSignRecordVO;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 分月份保存后的签到记录
 *
 */
@Data
public class SelfNucleicSignRecordDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 签到年月
	 */
	@ApiModelProperty("签到年月")
	private String signYearMoth;

	/**
	 * 学生核酸签到记录
	 */
	@ApiModelProperty("签到记录")
	private List<NucleicSignRecordVO> signRecordVOS;

}
