/*
 * Read-only queries over quota details used in the approval flow: per-level apply conditions,
 * department quotas, department lists and applicant counts. Each method passes its arguments
 * straight to the BonusQuotaDetailFlowMapper query of the same name and returns that result. Only
 * getQuotaCount reshapes its input first.
 */
package com.drarara.stuwork.bonus.service.impl;

import com.drarara.stuwork.bonus.entity.BonusQuotaDetail;
import com.drarara.stuwork.bonus.mapper.BonusQuotaDetailFlowMapper;
import com.drarara.stuwork.bonus.service.IBonusQuotaDetailFlowService;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;

/**
 * Holds no fields of its own; every query goes through the inherited baseMapper.
 */
@Service
public  class BonusQuotaDetailFlowServiceImpl extends BasicServiceImpl<BonusQuotaDetailFlowMapper, BonusQuotaDetail> implements IBonusQuotaDetailFlowService {
    /**
     * 获取奖助金配额设置
     *
     * @param bonusQuotaDetailFlowVO
     * @return
     */
    @Override
    public List<BonusQuotaDetailFlowVO> getLevelApplyCondition(BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO) {
        return baseMapper.getLevelApplyCondition(bonusQuotaDetailFlowVO);
    }

    /**
     * 获取奖助金配额设置v2
     *
     * @param bonusQuotaDetailFlowVO
     * @return
     */
    @Override
    public List<BonusQuotaDetailFlowVO> getLevelApplyConditionV2(BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO){
        return baseMapper.getLevelApplyConditionV2(bonusQuotaDetailFlowVO);
    }

    /**
     * 获取配额信息
     * @param bonusQuotaDetailFlowVO
     * @return
     */
    @Override
    public List<BonusQuotaDetailFlowVO> getDeptQuota(BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO){
        return baseMapper.getDeptQuota(bonusQuotaDetailFlowVO);
    }
    /**
     * 获取部门数据
     * @param bonusQuotaDetailFlowVO
     * @return
     */
    @Override
    public List<BonusQuotaDetailFlowVO> getDeptList(BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO){
        return baseMapper.getDeptList(bonusQuotaDetailFlowVO);
    }

    /**
     * 查询申请人数
     * @param bonusBatchId
     * @param bonusTypeId
     * @param deptId
     * @return
     */
    @Override
    public Integer getQuotaCount(Long bonusBatchId,Long bonusTypeId,String deptId){
        // Func.toLongList splits a comma-separated id string, e.g. "3,5" into [3,5], so that one
        // count can span several departments.
        List<Long> deptIdList = Func.toLongList(deptId);
        return baseMapper.getQuotaCount(bonusBatchId, bonusTypeId, deptIdList);
    }

    /**
     * 查询申请人数V2
     * @param bonusBatchId
     * @param bonusTypeId
     * @param classIdList
     * @return
     */
    @Override
    public List<BonusQuotaDetailFlowVO> getQuotaCountListV2(Long bonusBatchId,Long bonusTypeId,List<Long> classIdList) {
        // Unlike getQuotaCount, this takes class ids already as a list and returns per-row results
        // instead of one total.
        return baseMapper.getQuotaCountListV2(bonusBatchId,bonusTypeId,classIdList);
    }

    @Override
    public List<BonusQuotaDetailFlowVO> getLevelApplyConditionClass(BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO) {
        // Class-level counterpart of getLevelApplyCondition, using the same VO as the filter.
        return baseMapper.getLevelApplyConditionClass(bonusQuotaDetailFlowVO);
    }
}
