package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.support.entity.SubsidyQuotaLevel;
import com.drarara.stuwork.support.vo.SubsidyQuotaLevelVO;

import java.util.List;

/**
 * Service for the level quotas under a quota allocation detail. It extends MyBatis-Plus IService
 * directly, not BasicService. Lookups and saves take a Long detail id with the item id as a
 * String.
 */
public interface ISubsidyQuotaLevelService extends IService<SubsidyQuotaLevel> {

    /**
     * 分页获取学校下拨名额分配
     *
     * @param page  page对象
     * @param levelQuota VO对象
     * @return IPage<SubsidyQuotaLevelVO>
     */
    IPage<SubsidyQuotaLevelVO> selectSubsidyLevelQuotaPage(IPage<SubsidyQuotaLevelVO> page, SubsidyQuotaLevelVO levelQuota);

    /**
     * 根据补助名额分配详情id和补助项目id获取补助等次名额
     *
     * @param detailId 补助名额分配详情id
     * @param itemId 补助项目id
     * @return List<SubsidyQuotaLevelVO>
     */
    List<SubsidyQuotaLevelVO> getQuotaLevelList(Long detailId, String itemId);

    /**
     * 保存或更新补助名额分配对应的等次信息
     * @param detailId 补助名额分配详情id
     * @param itemId 补助项目id
     * @param quotaLevels 补助等次信息
     * @return boolean
     */
    boolean saveOrUpdateLevel(Long detailId, String itemId, List<SubsidyQuotaLevelVO> quotaLevels);
}
