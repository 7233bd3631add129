/*
 * Declares the service for TuitionQuotaScheme records. It reads and saves a scheme through
 * TuitionQuotaSchemeVO, looks up crowd-cover data by business category or table plus a batch id,
 * and gives the apply conditions for a detail.
 */
package com.drarara.stuwork.support.tuition.service;

import com.drarara.stuwork.support.entity.TuitionQuotaScheme;
import com.drarara.stuwork.support.tuition.vo.TuitionDetailVO;
import com.drarara.stuwork.support.tuition.vo.TuitionQuotaSchemeVO;
import com.drarara.stuwork.support.vo.CrowdCoverParamVO;
import com.drarara.stuwork.support.vo.CrowdCoverResultVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 业务接口
 * 学费补偿设置方案
 * </p>

 */
public interface ITuitionQuotaSchemeService extends BasicService<TuitionQuotaScheme> {

    /**
     * Takes a VO as the lookup key and returns a filled scheme VO.
     */
    TuitionQuotaSchemeVO getSchemeDetail(TuitionQuotaSchemeVO detailVO);

    boolean saveOrUpdateScheme(TuitionQuotaSchemeVO detailVO);

    /**
     * 根据业务表与批次查询参数明细
     * @param tableName
     * @param batchId
     * @return
     */
    List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndBatchId(String tableName, Long batchId);

    /**
     * Returns CrowdCoverParamVO, the same type that the ITuitionQuotaDetailService queries take as
     * their filter list.
     */
    List<CrowdCoverParamVO> selectCrowdCoverParamVOList(String bizCategory, Long batchId);

    /**
     * 查询申请补偿条件
     * @param tuitionDetailVO
     * @return
     */
    TuitionQuotaSchemeVO getApplyCondition(TuitionDetailVO tuitionDetailVO);
}
