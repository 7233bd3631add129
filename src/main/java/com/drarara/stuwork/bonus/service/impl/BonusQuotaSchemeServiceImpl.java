/*
 * Serves quota scheme records for bonus allocation with one paged VO query passed to the mapper,
 * plus the CRUD inherited from BasicServiceImpl.
 */
package com.drarara.stuwork.bonus.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusQuotaScheme;
import com.drarara.stuwork.bonus.mapper.BonusQuotaSchemeMapper;
import com.drarara.stuwork.bonus.service.IBonusQuotaSchemeService;
import com.drarara.stuwork.bonus.vo.BonusQuotaSchemeVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 奖学金名额分配规则 服务实现类
 */
@Service
public class BonusQuotaSchemeServiceImpl extends BasicServiceImpl<BonusQuotaSchemeMapper, BonusQuotaScheme> implements IBonusQuotaSchemeService {

	@Override
	public IPage<BonusQuotaSchemeVO> selectBonusQuotaSchemePage(IPage<BonusQuotaSchemeVO> page, BonusQuotaSchemeVO bonusQuotaScheme) {
		// The page goes to the mapper with the filter VO, and the returned rows are set onto that
		// same page object, which is returned.
		return page.setRecords(baseMapper.selectBonusQuotaSchemePage(page, bonusQuotaScheme));
	}

}
