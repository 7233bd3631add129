package com.drarara.stuwork.support.service;

import com.drarara.stuwork.support.entity.SubsidyQuotaDetail;
import com.drarara.stuwork.support.entity.SubsidyQuotaScheme;
import com.drarara.stuwork.support.vo.SubsidyQuotaSchemeVO;
import com.drarara.stuwork.support.vo.SupportBatchItemVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 补助名额分配方案Service服务接口类
 *
 */
public interface ISubsidyQuotaSchemeService extends BasicService<SubsidyQuotaScheme> {

	/**
	 * 获取补助分配方案详情
	 * @param subsidyQuotaScheme 补助分配方案VO
	 * @return SubsidyQuotaSchemeVO
	 */
	SubsidyQuotaSchemeVO getSchemeDetail(SubsidyQuotaSchemeVO subsidyQuotaScheme);

	/**
	 * 保存或更新补助分配方案信息
	 * @param subsidyQuotaScheme 补助分配方案VO
	 * @return boolean
	 */
	boolean saveOrUpdateScheme(SubsidyQuotaSchemeVO subsidyQuotaScheme);

	/**
	 * 获取补助分配方案下所有的补助项目的分配状态
	 * @param subsidyPlanItemVO VO
	 * @return List<SupportBatchItemVO>
	 */
	List<SupportBatchItemVO> getItemQuotaStatus(List<SupportBatchItemVO> subsidyPlanItemVO);

	/**
	 * 获取补助名额分配方案
	 * @param batchId batchId
	 * @param itemId 补助项目id
	 * @return SubsidyQuotaScheme
	 */
	SubsidyQuotaScheme getQuotaScheme(Long batchId, Long itemId);

	/**
	 * 获取补助分配方案详情
	 * @param quotaSchemeId quotaSchemeId
	 * @param itemId itemId
	 * @return SubsidyQuotaDetail
	 */
	SubsidyQuotaDetail getQuotaDetail(Long quotaSchemeId, Long itemId);
}
