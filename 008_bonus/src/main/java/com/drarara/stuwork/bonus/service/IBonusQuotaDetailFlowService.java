/*
 * Declares quota-detail queries over BonusQuotaDetail records. Each returns BonusQuotaDetailFlowVO
 * rows except getQuotaCount, which returns a boxed Integer that must be null-checked before
 * unboxing.
 */
package com.drarara.stuwork.bonus.service;

import com.drarara.stuwork.bonus.entity.BonusQuotaDetail;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.mp.basic.BasicService;

/**
 * 荣誉名额详情 服务类
 */
public interface IBonusQuotaDetailFlowService extends BasicService<BonusQuotaDetail> {
	List<BonusQuotaDetailFlowVO> getLevelApplyCondition(BonusQuotaDetailFlowVO query);

	List<BonusQuotaDetailFlowVO> getLevelApplyConditionV2(BonusQuotaDetailFlowVO detailFlowVO);

	List<BonusQuotaDetailFlowVO> getDeptQuota(@Param("query") BonusQuotaDetailFlowVO query);

	List<BonusQuotaDetailFlowVO> getDeptList(@Param("query") BonusQuotaDetailFlowVO query);

	Integer getQuotaCount(Long quotaId, Long bonusTypeId, String bonusYear);

	/**
	 * Takes a list of child ids where getQuotaCount takes a bonus year, and returns rows rather
	 * than a single count.
	 */
	List<BonusQuotaDetailFlowVO> getQuotaCountListV2(Long quotaId, Long bonusTypeId, List<Long> childrenId);
}
