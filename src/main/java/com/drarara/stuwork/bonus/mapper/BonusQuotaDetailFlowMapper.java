/*
 * Declares quota and application-condition queries over bonus quota details, and inherits generic
 * CRUD on BonusQuotaDetail from BaseMapper. Most methods take one BonusQuotaDetailFlowVO bound as
 * "query", so the SQL reads its fields as query.xxx. The count methods take a batch id, a bonus
 * type id and a list of department or class ids.
 */
package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.bonus.entity.BonusQuotaDetail;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface BonusQuotaDetailFlowMapper  extends BaseMapper<BonusQuotaDetail> {
    List<BonusQuotaDetailFlowVO> getLevelApplyCondition(@Param("query")BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO);
    List<BonusQuotaDetailFlowVO> getLevelApplyConditionV2(@Param("query")BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO);

    List<BonusQuotaDetailFlowVO> getDeptQuota(@Param("query") BonusQuotaDetailFlowVO query);
    List<BonusQuotaDetailFlowVO> getDeptList(@Param("query") BonusQuotaDetailFlowVO query);
    Integer getQuotaCount(@Param("bonusBatchId") Long bonusBatchId, @Param("bonusTypeId") Long bonusTypeId,@Param("deptIdList")List<Long> deptIdList);
    /**
     * Counterpart of getQuotaCount keyed by class ids instead of department ids, returning a list
     * of VOs rather than one Integer.
     */
    List<BonusQuotaDetailFlowVO> getQuotaCountListV2(@Param("bonusBatchId") Long bonusBatchId, @Param("bonusTypeId") Long bonusTypeId,@Param("classIdList")List<Long> classIdList);
    List<BonusQuotaDetailFlowVO> getLevelApplyConditionClass(@Param("query")BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO);
}
