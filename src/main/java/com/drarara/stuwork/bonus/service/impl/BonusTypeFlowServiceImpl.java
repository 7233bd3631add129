/*
 * Thin service over the bonus type flow mapper: both methods pass their argument straight to a
 * mapper query and return its list unchanged.
 */
package com.drarara.stuwork.bonus.service.impl;

import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.mapper.BonusTypeFlowMapper;
import com.drarara.stuwork.bonus.service.IBonusTypeFlowService;
import com.drarara.stuwork.bonus.vo.BonusRankSetVO;
import com.drarara.stuwork.bonus.vo.BonusTypeFlowVO;

import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 奖助学金类别流程 服务实现类
 */
@Slf4j
@Service
public class BonusTypeFlowServiceImpl extends BasicServiceImpl<BonusTypeFlowMapper, BonusType> implements IBonusTypeFlowService {

	@Override
	public List<BonusTypeFlowVO> selectListByBatch(BonusBatch batch) {
		return baseMapper.selectListByBatch(batch);
	}

	@Override
	public List<BonusRankSetVO> selectRankById(Long id) {
		return baseMapper.selectRankById(id);
	}
}
