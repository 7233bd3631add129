package com.drarara.stuwork.support.service;

import com.drarara.stuwork.support.entity.SubsidyQuotaDetail;
import com.drarara.stuwork.support.entity.SubsidyQuotaScheme;
import com.drarara.stuwork.support.vo.CrowdCoverResultVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaSchemeVO;
import com.drarara.stuwork.support.vo.SupportBatchItemVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 配额方案表 服务类
 *
 *
 */
public interface ISubsidyQuotaSchemeService extends BasicService<SubsidyQuotaScheme> {
    /**
     * 根据批次id获取配额方案
     * @param scheme
     * @return
     */
    SubsidyQuotaSchemeVO getSchemeDetail(SubsidyQuotaSchemeVO scheme);

    /**
     * 配额设置初始化方案保存和修改
     * @param scheme
     * @return
     */
    boolean saveOrUpdateScheme(SubsidyQuotaSchemeVO scheme);

    /**
     * 初步获取各个项目资助方案情况
     * @param list
     * @return
     */
    List<SupportBatchItemVO> getItemQuotaStatus(List<SupportBatchItemVO> list);

    /**
     * 根据批次和项目id获取方案
     * @param batchId
     * @param itemId
     * @return
     */
    SubsidyQuotaScheme getQuotaScheme(Long batchId, Long itemId);

    /**
     * 根据方案id获取配额
     * @param id
     * @return
     */
    SubsidyQuotaDetail getQuotaDetail(Long id, Long levelId);

    /**
     * 根据方案id获取条件
     * @param id
     * @return
     */
    List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndItemId(String bizCategoryCode, Long id);
}
