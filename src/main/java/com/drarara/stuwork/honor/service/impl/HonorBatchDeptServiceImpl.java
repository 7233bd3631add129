/*
 * Service for honour-batch department records: it runs paged queries through HonorBatchDeptMapper
 * and inherits single-record operations from BasicServiceImpl.
 */
package com.drarara.stuwork.honor.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorBatchDept;
import com.drarara.stuwork.honor.mapper.HonorBatchDeptMapper;
import com.drarara.stuwork.honor.service.IHonorBatchDeptService;
import com.drarara.stuwork.honor.vo.HonorBatchDeptVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class HonorBatchDeptServiceImpl extends BasicServiceImpl<HonorBatchDeptMapper, HonorBatchDept> implements IHonorBatchDeptService {

	@Override
	public IPage<HonorBatchDeptVO> selectHonorBatchDeptPage(IPage<HonorBatchDeptVO> page, HonorBatchDeptVO honorBatchDept) {
		// A non-blank query key is wrapped in % so it acts as a substring pattern for SQL LIKE.
		// This changes the caller's VO in place, so passing the same object twice wraps it twice.
		if(StrUtil.isNotBlank(honorBatchDept.getQueryKey())){
			honorBatchDept.setQueryKey("%" + honorBatchDept.getQueryKey() + "%");
		}
		// setRecords returns the page object itself, which now holds the mapper's rows.
		return page.setRecords(baseMapper.selectHonorBatchDeptPage(page, honorBatchDept));
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deleteById(Long id) {
		return removeById(id);
	}

	@Override
	public IPage<HonorBatchDeptVO> getAllPublicity(IPage<HonorBatchDeptVO> page, HonorBatchDeptVO honorBatchDept) {
		return page.setRecords(baseMapper.getAllPublicity(page, honorBatchDept));
	}
}
