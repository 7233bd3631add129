/*
 * Declares the service for TuitionQuotaLevel rows: a paged level query and a bulk save of levels
 * under one quota.
 */
package com.drarara.stuwork.support.tuition.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.support.entity.TuitionQuotaLevel;
import com.drarara.stuwork.support.vo.SubsidyQuotaLevelVO;

import java.util.List;

/**
 * <p>
 * 业务接口
 * 学费补偿设置下的补偿等级
 * </p>

 */
public interface ITuitionQuotaLevelService extends IService<TuitionQuotaLevel> {
    IPage<SubsidyQuotaLevelVO> selectSubsidyLevelQuotaPage(IPage<SubsidyQuotaLevelVO> page, SubsidyQuotaLevelVO subsidyLevelQuota);

    /**
     * The implementation writes bizTableName into each level's quotaLevel field.
     */
    boolean saveOrUpdateLevel(Long quotaId, String bizTableName, List<TuitionQuotaLevel> levelList);
}
