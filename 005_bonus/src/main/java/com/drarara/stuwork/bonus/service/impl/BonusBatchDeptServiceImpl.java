/*
 * Serves department rows of bonus batches: a paged list with a keyword filter, a transactional
 * delete by id, and a paged publicity view. Each page method hands the caller's page object to the
 * mapper and sets the returned rows as that page's records.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusBatchDept;
import com.drarara.stuwork.bonus.mapper.BonusBatchDeptMapper;
import com.drarara.stuwork.bonus.service.IBonusBatchDeptService;
import com.drarara.stuwork.bonus.vo.BonusBatchDeptVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BonusBatchDeptServiceImpl extends BasicServiceImpl<BonusBatchDeptMapper, BonusBatchDept> implements IBonusBatchDeptService {
	@Override
	public IPage<BonusBatchDeptVO> selectBonusBatchDeptPage(IPage<BonusBatchDeptVO> page, BonusBatchDeptVO bonusBatchDept) {
		// A blank or null key is passed on unchanged. A non-blank key is wrapped in percent signs
		// on the caller's own VO, so "math" is sent to the mapper as "%math%".
		if (StrUtil.isNotBlank(bonusBatchDept.getQueryKey())) {
			bonusBatchDept.setQueryKey("%" + bonusBatchDept.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectBonusBatchDeptPage(page, bonusBatchDept));
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deleteById(Long id) {
		return removeById(id);
	}

	/**
	 * 获取公示详情
	 *
	 * @param page
	 * @param bonusBatchDept
	 * @return
	 */
	@Override
	public IPage<BonusBatchDeptVO> getAllPublicity(IPage<BonusBatchDeptVO> page, BonusBatchDeptVO bonusBatchDept) {
		return page.setRecords(baseMapper.getAllPublicity(page, bonusBatchDept));
	}

}
