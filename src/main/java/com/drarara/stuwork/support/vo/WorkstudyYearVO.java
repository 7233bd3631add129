/*
 * Chart data held as parallel lists: position i in every count list belongs to yearList position
 * i, so all five lists must stay the same length.
 */
package com.drarara.stuwork.support.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 勤工助学近五年上岗人数：各学年页签与按年级（入学年份差 0~3）的人数，位置与 yearList 对应
 */
@Data
@ApiModel(value = "WorkstudyYearVO对象", description = "勤工助学学年统计")
public class WorkstudyYearVO implements Serializable {
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "学年")
	private List<Integer> yearList;

	@ApiModelProperty(value = "当年入学")
	private List<Integer> firstList;

	@ApiModelProperty(value = "前一年入学")
	private List<Integer> secondList;

	@ApiModelProperty(value = "前两年入学")
	private List<Integer> thirdList;

	/**
	 * For a school year Y at position i, fourthList[i] counts students on post who enrolled three
	 * years before Y.
	 */
	@ApiModelProperty(value = "前三年入学")
	private List<Integer> fourthList;
}
