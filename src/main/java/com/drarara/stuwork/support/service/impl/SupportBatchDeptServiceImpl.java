/*
 * Pages and deletes department publicity rows for support batches. Each paging method hands the
 * page and filter object to a different mapper query, sets the returned rows as the page's records
 * and returns that same page. No query key is wrapped with % here, so the filter reaches the
 * mapper as given.
 */
package com.drarara.stuwork.support.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SupportBatchDept;
import com.drarara.stuwork.support.mapper.SupportBatchDeptMapper;
import com.drarara.stuwork.support.service.ISupportBatchDeptService;
import com.drarara.stuwork.support.vo.SupportBatchDeptVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 助学金批次院系公示 服务实现类
 */
@Service
public class SupportBatchDeptServiceImpl extends BasicServiceImpl<SupportBatchDeptMapper, SupportBatchDept> implements ISupportBatchDeptService {

	@Override
	public IPage<SupportBatchDeptVO> selectSupportBatchDeptPage(IPage<SupportBatchDeptVO> page, SupportBatchDeptVO supportBatchDept) {
		return page.setRecords(baseMapper.selectSupportBatchDeptPage(page, supportBatchDept));
	}

	@Override
	public boolean deleteById(Long id) {
		return removeById(id);
	}

	@Override
	public IPage<SupportBatchDeptVO> getAllPublicityAllowance(IPage<SupportBatchDeptVO> page, SupportBatchDeptVO supportBatchDeptVO) {
		return page.setRecords(baseMapper.getAllPublicityAllowance(page, supportBatchDeptVO));
	}

	@Override
	public IPage<SupportBatchDeptVO> getAllPublicitySubsidy(IPage<SupportBatchDeptVO> page, SupportBatchDeptVO supportBatchDeptVO) {
		return page.setRecords(baseMapper.getAllPublicitySubsidy(page, supportBatchDeptVO));
	}
}
