/*
 * Stores the child rows of mutual-exclusion settings, each naming a scholarship type that a
 * student cannot also get. saveAll stamps a single parent ID onto every row it is given and
 * batch-saves them, so the caller must save the parent first; the query methods forward to the
 * mapper.
 */
package com.drarara.stuwork.bonus.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusNotbothUnavail;
import com.drarara.stuwork.bonus.mapper.BonusNotbothUnavailMapper;
import com.drarara.stuwork.bonus.service.IBonusNotbothUnavailService;
import com.drarara.stuwork.bonus.vo.BonusNotbothUnavailVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 不可兼得设置-不可兼得不可获得 服务实现类
 *
 */
@Service
public class BonusNotbothUnavailServiceImpl extends BasicServiceImpl<BonusNotbothUnavailMapper, BonusNotbothUnavail> implements IBonusNotbothUnavailService {

	@Override
	public IPage<BonusNotbothUnavailVO> selectBonusNotbothUnavailPage(IPage<BonusNotbothUnavailVO> page, BonusNotbothUnavailVO bonusNotbothUnavail) {
		return page.setRecords(baseMapper.selectBonusNotbothUnavailPage(page, bonusNotbothUnavail));
	}

	/**
	 * 批量保存传入的数据
	 * @param bonusNotbothUnavails
	 * @param bonusNotbothAcquiredId
	 * @return
	 */
	@Override
	public boolean saveAll(List<BonusNotbothUnavail> bonusNotbothUnavails, Long bonusNotbothAcquiredId) {
		// The rows are changed in place, so after this call the caller's objects carry the new
		// parent ID, which overwrites any ID they held before.
		bonusNotbothUnavails.forEach(unavial->{
			unavial.setBonusNotbothAcquiredId(bonusNotbothAcquiredId);
		});
		saveBatch(bonusNotbothUnavails);
		return true;
	}

	@Override
	public List<BonusNotbothUnavail> selectUnavailsByParentId(Long bonusNotbothAcquiredId) {
		return baseMapper.selectUnavailsByParentId(bonusNotbothAcquiredId);
	}
}
