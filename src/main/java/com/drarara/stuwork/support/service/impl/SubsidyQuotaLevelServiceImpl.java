/*
 * Stores quota levels keyed by a quota id plus a category string, so one table can hold levels for
 * different quota owners. Lookups filter on both keys. Saving clears the
 * "stuwork:support:subsidy:quota" cache, stamps both keys on each level and upserts the levels one
 * at a time.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.support.entity.SubsidyQuotaLevel;
import com.drarara.stuwork.support.mapper.SubsidyQuotaLevelMapper;
import com.drarara.stuwork.support.service.ISubsidyQuotaLevelService;
import com.drarara.stuwork.support.vo.SubsidyQuotaLevelVO;

import java.util.List;

import org.springblade.core.cache.utils.CacheUtil;
import org.springframework.stereotype.Service;

/**
 * 补助名额等级ServiceImpl类
 *
 */
@Service
public class SubsidyQuotaLevelServiceImpl extends ServiceImpl<SubsidyQuotaLevelMapper, SubsidyQuotaLevel> implements ISubsidyQuotaLevelService {

	@Override
	public IPage<SubsidyQuotaLevelVO> selectSubsidyLevelQuotaPage(IPage<SubsidyQuotaLevelVO> page, SubsidyQuotaLevelVO subsidyLevelQuota) {
		if (StrUtil.isNotBlank(subsidyLevelQuota.getQueryKey())) {
			subsidyLevelQuota.setQueryKey("%" + subsidyLevelQuota.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectSubsidyQuotaLevelPage(page, subsidyLevelQuota));
	}

	@Override
	public List<SubsidyQuotaLevelVO> getQuotaLevelList(Long quotaId,String category) {
		// The mapper takes the category before the quota id, which is the reverse of this method's
		// parameter order.
		return  baseMapper.getQuotaLevelList(category,quotaId);
	}

	@Override
	public boolean saveOrUpdateLevel(Long quotaId, String category,List<SubsidyQuotaLevelVO> levelList) {
		//删除所有缓存
		CacheUtil.clear("stuwork:support:subsidy:quota");
		// Each level is upserted on its own, so a stored level missing from the list is not
		// deleted, and an empty list only clears the cache.
		levelList.forEach(level -> {
			level.setQuotaId(quotaId);
			level.setQuotaCategory(category);
			saveOrUpdate(level);
		});

		return Boolean.TRUE;
	}
}
