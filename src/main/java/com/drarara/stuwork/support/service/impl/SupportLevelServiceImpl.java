/*
 * Maintains support level rows per item and category, and serves level lists through a cache keyed
 * by item id. Each write method clears that whole cache first, so the next getLevelList call
 * reloads from the database.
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
 * 助学档次表 服务实现类
 */
@Service
public class SupportLevelServiceImpl extends ServiceImpl<SupportLevelMapper, SupportLevel> implements ISupportLevelService {

    /**
     * Replaces the levels instead of merging them: the item's non-deleted rows in this category
     * are removed, then each given level is saved with a cleared id, so it is inserted as a new
     * row. A blank name becomes "无".
     */
    @Override
    public boolean saveOrUpdateLevel(Long itemId, String category, List<SupportLevel> levelList) {
        CacheUtil.clear("stuwork:support:support:level");
        this.remove(Wrappers.<SupportLevel>lambdaQuery()
                .eq(SupportLevel::getItemId, itemId)
                .eq(SupportLevel::getLevelCategory, category)
                .eq(SupportLevel::getIsDeleted, 0)
        );
        levelList.forEach(level -> {
            level.setId(null);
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
    public boolean removeLevelByItemId(Long itemId) {
        CacheUtil.clear("stuwork:support:support:level");
        return this.remove(Wrappers.<SupportLevel>lambdaQuery()
                .eq(SupportLevel::getItemId, itemId)
        );
    }

    @Override
    public boolean removeLevelByLevelId(Long levelId) {
        CacheUtil.clear("stuwork:support:support:level");
        return this.removeById(levelId);
    }

    /**
     * On a cache miss, the loader reads every level of the item sorted by sortNum ascending; the
     * result is not filtered by category.
     */
    @Override
    public List<SupportLevel> getLevelList(Long itemId) {
        List<SupportLevel> list = CacheUtil.get("stuwork:support:support:level", "list:", itemId,
                () -> this.list(Wrappers.<SupportLevel>lambdaQuery()
                        .eq(SupportLevel::getItemId, itemId)
                        .orderByAsc(SupportLevel::getSortNum)
                )
        );
        return list;
    }

}
