/*
 * Stores support levels per item and serves them from a cache. Each write first clears the whole
 * cache region, so the next read reloads from the database.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.mapper.SupportLevelMapper;
import com.drarara.stuwork.support.service.ISupportLevelService;

import java.util.List;

import org.springblade.core.cache.utils.CacheUtil;
import org.springframework.stereotype.Service;

/**
 * 资助等级 服务实现类
 */
@Service
public class SupportLevelServiceImpl extends ServiceImpl<SupportLevelMapper, SupportLevel> implements ISupportLevelService {

	/**
	 * Cache region for the level lists, keyed by item id.
	 */
	private static final String CACHE_NAME = "stuwork:support:support:level";


	@Override
	public boolean saveOrUpdateLevel(Long  itemId, String category, List<SupportLevel> levelList) {
		CacheUtil.clear(CACHE_NAME);
		// Every level is bound to the given item and category, and a blank name is stored as "无";
		// a null list throws.
		levelList.forEach(level -> {
			level.setItemId(itemId);
			level.setLevelCategory(category);
			if (StrUtil.isBlank(level.getLevelName())) {
				level.setLevelName("无");
			}
			this.saveOrUpdate(level);
		});
		return true;
	}

	@Override
	public boolean removeLevelByItemId(Long  itemId) {
		CacheUtil.clear(CACHE_NAME);
		return this.remove(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getItemId, itemId));
	}

	@Override
	public boolean removeLevelByLevelId(Long  levelId) {
		CacheUtil.clear(CACHE_NAME);
		return this.removeById(levelId);
	}

	@Override
	public List<SupportLevel> getLevelList(Long  itemId) {
		// Cached under "list:" plus the item id; on a miss, the levels are loaded ordered by
		// sortNum ascending.
		List<SupportLevel> list =  CacheUtil.get(CACHE_NAME, "list:", itemId, ()->
			list(Wrappers.<SupportLevel>lambdaQuery()
				.eq(SupportLevel::getItemId, itemId)
				.orderByAsc(SupportLevel::getSortNum))
		);
		return list;
	}

}
