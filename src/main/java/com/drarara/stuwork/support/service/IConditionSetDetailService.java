/*
 * Defines the service for condition set details: a paged VO query and a lookup of all detail VOs
 * under one condition set id, on top of BasicService.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.ConditionSetDetail;
import com.drarara.stuwork.support.vo.ConditionSetDetailVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

public interface IConditionSetDetailService extends BasicService<ConditionSetDetail> {

	IPage<ConditionSetDetailVO> selectConditionSetDetailPage(IPage<ConditionSetDetailVO> page, ConditionSetDetailVO conditionSetDetail);

	/**
	 * 根据条件组id，获取组下关系详情
	 * @param conditionSetId
	 * @return
	 */
	List<ConditionSetDetailVO> selectListByConditionSetId(Long conditionSetId);
}
