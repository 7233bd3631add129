package com.drarara.stuwork.support.service;

import com.drarara.stuwork.support.entity.SubsidyQuotaDetail;
import com.drarara.stuwork.support.entity.SubsidyQuotaScheme;
import com.drarara.stuwork.support.vo.CrowdCoverParamVO;
import com.drarara.stuwork.support.vo.CrowdCoverResultVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaSchemeVO;
import com.drarara.stuwork.support.vo.SupportBatchItemVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 补助指标名额分配方案 服务类
 *
 */
public interface ISubsidyQuotaSchemeService extends BasicService<SubsidyQuotaScheme> {
    /**
	 * 获取名额分配方案详情
     *
     * @param subsidyQuotaSchemeVO
     * @return
     */
    SubsidyQuotaSchemeVO getSchemeDetail(SubsidyQuotaSchemeVO subsidyQuotaSchemeVO);

    /**
     * 自定义保存/修改
     *
     * @param subsidyQuotaSchemeVO
     * @return
     */
    boolean saveOrUpdateScheme(SubsidyQuotaSchemeVO subsidyQuotaSchemeVO);

    /**
     * 获取各补助项目的申请名额分配状态
     * @return
     */
    List<SupportBatchItemVO> getItemQuotaStatus(List<SupportBatchItemVO> supportBatchItemVOList);

    /**
     * 获取补助名额指标配置
     *
     * @param batchId
     * @param itemId
     * @return
     */
    SubsidyQuotaScheme getQuotaScheme(Long batchId,Long itemId);

    /**
     * 获取补助名额指标配置明细
     *
     * @param itemId
     * @param batchId
     * @return
     */
    SubsidyQuotaDetail getQuotaDetail(Long itemId,Long batchId);

    /**
     * 根据业务类别和补助项目ID查询名额分配条件配置
     * @param bizCategory
     * @param itemId
     * @return
     */
    List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndItemId(String bizCategory, Long itemId);

    /**
     * 根据业务类别和补助项目ID查询名额分配条件的默认值
     * @param bizCategory
     * @param itemId
     * @return
     */
    List<CrowdCoverParamVO> selectCrowdCoverParamVOList(String bizCategory, Long itemId);

}
