/*
 * One dictionary option, as a key and a value, offered as a query filter.
 */
package com.drarara.stuwork.bonus.vo;

import lombok.Data;

/**
 * 奖学金数据查询条件的字典项（专项计划、特别学生类型）
 */
@Data
public class BonusDetailQueryDictParamVO {
	private String dictKey;
	private String dictValue;
}
