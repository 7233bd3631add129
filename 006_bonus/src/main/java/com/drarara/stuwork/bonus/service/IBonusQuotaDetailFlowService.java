/*
 * Service contract for the quota details of the scholarship allocation workflow. It builds on the
 * BasicService CRUD methods over BonusQuotaDetail and adds queries that take a
 * BonusQuotaDetailFlowVO as their filter.
 */
package com.drarara.stuwork.bonus.service;

import com.drarara.stuwork.bonus.entity.BonusQuotaDetail;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.mp.basic.BasicService;

/**
 * 奖学金分配学生工作流 服务类
 *
 */
public interface IBonusQuotaDetailFlowService extends BasicService<BonusQuotaDetail> {

	List<BonusQuotaDetailFlowVO> getLevelApplyCondition(BonusQuotaDetailFlowVO param);

	List<BonusQuotaDetailFlowVO> getDeptQuota(@Param("query") BonusQuotaDetailFlowVO query);

	List<BonusQuotaDetailFlowVO> getDeptList(@Param("query") BonusQuotaDetailFlowVO query);


	/**
	 * The three keys are passed one by one rather than in a VO. The Integer return type allows a
	 * null result, so callers that unbox it must handle that.
	 */
	Integer getQuotaCount(Long bonusTypeId, Long fdyDeptId, String schoolYear);
}
