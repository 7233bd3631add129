/*
 * Serves the table that links batches to bonus types, adding only a paged query here. Plain saving
 * and updating come from the base class, which BonusBatchServiceImpl calls when it writes and
 * syncs links.
 */
package com.drarara.stuwork.bonus.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusBatchRefType;
import com.drarara.stuwork.bonus.mapper.BonusBatchRefTypeMapper;
import com.drarara.stuwork.bonus.service.IBonusBatchRefTypeService;
import com.drarara.stuwork.bonus.vo.BonusBatchRefTypeVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 奖助学金奖项与批次关联 服务实现类
 *
 */
@Service
public class BonusBatchRefTypeServiceImpl extends BasicServiceImpl<BonusBatchRefTypeMapper, BonusBatchRefType> implements IBonusBatchRefTypeService {


	/**
	 * The mapper fills in the records, and the page passed in is returned with them.
	 */
	@Override
	public IPage<BonusBatchRefTypeVO> selectBonusBatchRefTypePage(IPage<BonusBatchRefTypeVO> page, BonusBatchRefTypeVO bonusBatchRefType) {
		return page.setRecords(baseMapper.selectBonusBatchRefTypePage(page, bonusBatchRefType));
	}

}
