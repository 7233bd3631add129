/*
 * Service contract over bonus quota details that mirrors the queries of
 * BonusQuotaDetailFlowMapper, with generic persistence for BonusQuotaDetail from BasicService.
 */
package com.drarara.stuwork.bonus.service;

import com.drarara.stuwork.bonus.entity.BonusQuotaDetail;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.mp.basic.BasicService;

public interface IBonusQuotaDetailFlowService extends BasicService<BonusQuotaDetail> {
    public List<BonusQuotaDetailFlowVO> getLevelApplyCondition(BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO);
    public List<BonusQuotaDetailFlowVO> getLevelApplyConditionV2(BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO);
    public List<BonusQuotaDetailFlowVO> getDeptQuota(@Param("query") BonusQuotaDetailFlowVO query);
    public List<BonusQuotaDetailFlowVO> getDeptList(@Param("query") BonusQuotaDetailFlowVO query);
    /**
     * Takes a single department id as a String, while the mapper's getQuotaCount expects a list of
     * Long department ids.
     */
    Integer getQuotaCount(Long bonusBatchId, Long bonusTypeId,String deptId);
    List<BonusQuotaDetailFlowVO> getQuotaCountListV2(Long bonusBatchId, Long bonusTypeId,List<Long> classIdList);
    public List<BonusQuotaDetailFlowVO> getLevelApplyConditionClass(BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO);
}
