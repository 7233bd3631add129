/*
 * Queries paged quota levels with fuzzy matching, and bulk-saves levels under a quota after
 * clearing the quota cache.
 */
package com.drarara.stuwork.support.tuition.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.support.entity.TuitionQuotaLevel;
import com.drarara.stuwork.support.tuition.mapper.TuitionQuotaLevelMapper;
import com.drarara.stuwork.support.tuition.service.ITuitionQuotaLevelService;
import com.drarara.stuwork.support.vo.SubsidyQuotaLevelVO;

import java.util.List;

import org.springblade.core.cache.utils.CacheUtil;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 业务实现类
 * 学费补偿设置下的补偿等级
 * </p>
 */
@Service
public class TuitionQuotaLevelServiceImpl extends ServiceImpl<TuitionQuotaLevelMapper, TuitionQuotaLevel> implements ITuitionQuotaLevelService {

    @Override
    public IPage<SubsidyQuotaLevelVO> selectSubsidyLevelQuotaPage(IPage<SubsidyQuotaLevelVO> page, SubsidyQuotaLevelVO subsidyLevelQuota) {
        if (StrUtil.isNotBlank(subsidyLevelQuota.getQueryKey())) {
            // Wraps the key for a SQL LIKE, e.g. "abc" becomes "%abc%"; this changes the caller's
            // VO in place.
            subsidyLevelQuota.setQueryKey("%" + subsidyLevelQuota.getQueryKey() + "%");
        }
        // The mapper receives the page for pagination, and its rows are set back into that same
        // page.
        return page.setRecords(baseMapper.selectSubsidyQuotaLevelPage(page, subsidyLevelQuota));
    }

    @Override
    public boolean saveOrUpdateLevel(Long quotaId, String quotaLevel, List<TuitionQuotaLevel> levelList) {
        //清除学费补偿设置缓存
        CacheUtil.clear("stuwork:support:tuition:quota");
        //设置quotaId等字段
        levelList.forEach(level -> {
            // Every level is tied to quotaId and the passed label, marked active with isDeleted 0
            // and given a fixed tenant id before the bulk write.
            level.setQuotaId(quotaId);
            level.setQuotaLevel(quotaLevel);
            level.setIsDeleted(0);
            level.setTenantId("000000");
        });
        this.saveOrUpdateBatch(levelList);
        return true;
    }
}
