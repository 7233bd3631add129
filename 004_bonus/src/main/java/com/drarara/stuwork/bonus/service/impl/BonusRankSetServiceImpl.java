/*
 * Serves rank settings for bonus evaluations through two queries, a paged VO query and a lookup by
 * bonus type id, each passed straight to the mapper, with CRUD inherited from BasicServiceImpl.
 */
package com.drarara.stuwork.bonus.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusRankSet;
import com.drarara.stuwork.bonus.mapper.BonusRankSetMapper;
import com.drarara.stuwork.bonus.service.IBonusRankSetService;
import com.drarara.stuwork.bonus.vo.BonusRankSetVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 评优等级配置服务实现类
 */
@Service
public class BonusRankSetServiceImpl extends BasicServiceImpl<BonusRankSetMapper, BonusRankSet> implements IBonusRankSetService {

	@Override
	public IPage<BonusRankSetVO> selectBonusRankSetPage(IPage<BonusRankSetVO> page, BonusRankSetVO bonusRankSet) {
		// The mapper's rows are set as the records of the page passed in, and that same page
		// object is returned.
		return page.setRecords(baseMapper.selectBonusRankSetPage(page, bonusRankSet));
	}

	@Override
	public List<BonusRankSet> selectByBonusTypeId(Long id) {
		return baseMapper.selectByBonusTypeId(id);
	}

}
