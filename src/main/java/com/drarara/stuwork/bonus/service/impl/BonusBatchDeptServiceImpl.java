/*
 * Implements the batch-department service by forwarding to BonusBatchDeptMapper through
 * baseMapper. The paged methods return the same IPage they receive, with its records replaced by
 * the mapper's result list. Only selectBonusBatchDeptPage adjusts its input before querying.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusBatchDept;
import com.drarara.stuwork.bonus.mapper.BonusBatchDeptMapper;
import com.drarara.stuwork.bonus.service.IBonusBatchDeptService;
import com.drarara.stuwork.bonus.vo.BonusBatchDeptVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BonusBatchDeptServiceImpl extends BasicServiceImpl<BonusBatchDeptMapper, BonusBatchDept> implements IBonusBatchDeptService {


	/**
	 * @description: 获取详情
	 * @param: bonusBatchDeptVO
	 * @return: java.util.List<com.drarara.stuwork.bonus.entity.BonusBatchDept>
	 */
	@Override
	public List<BonusBatchDept> getBonusBatchDeptDetail(BonusBatchDeptVO bonusBatchDeptVO) {
		return baseMapper.getBonusBatchDeptDetail(bonusBatchDeptVO);
	}

	/**
	 * 分页查询奖学金批次公示
	 *
	 * @param page
	 * @param bonusBatchDept
	 * @return
	 */
	@Override
	public IPage<BonusBatchDeptVO> selectBonusBatchDeptPage(IPage<BonusBatchDeptVO> page, BonusBatchDeptVO bonusBatchDept) {
		// A non-blank queryKey is wrapped for a LIKE match, for example "math" becomes "%math%".
		// This changes the caller's object in place.
		if (StrUtil.isNotBlank(bonusBatchDept.getQueryKey())){
			bonusBatchDept.setQueryKey("%"+ bonusBatchDept.getQueryKey() + "%");
		}
		// setRecords returns the page it was called on, so the caller's page object comes back
		// holding the rows.
		return page.setRecords(baseMapper.selectBonusBatchDeptPage(page, bonusBatchDept));
	}

	/**
	 * 通过ID删除批次公示
	 *
	 * @param id
	 * @return
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deleteById(Long id) {
		// Runs in a transaction that rolls back on any Exception.
		return removeById(id);
	}

	@Override
	public IPage<BonusBatchDeptVO> getAllPublicity(IPage<BonusBatchDeptVO> page, BonusBatchDeptVO bonusBatchDept) {
		// Passes the VO through unchanged, so any key matching is left to the mapper SQL.
		return page.setRecords(baseMapper.getAllPublicity(page, bonusBatchDept));
	}

}
