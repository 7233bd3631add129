package com.drarara.stuwork.bonus.service;

import com.drarara.stuwork.bonus.entity.BonusQuotaDetail;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.mp.basic.BasicService;

/**
 * Service over BonusQuotaDetail records for the nomination and approval flow. It covers apply
 * conditions per level or class, department quotas, and the quota already allocated. getQuotaCount
 * takes a single String levelId, while getQuotaCountListV2 takes a list of Long level ids, so
 * callers convert their ids to match.
 */
public interface IBonusQuotaDetailFlowService extends BasicService<BonusQuotaDetail> {
    /**
     * 获取等级的申请条件
     * @param bonusQuotaDetailFlowVO
     * @return
     */
    List<BonusQuotaDetailFlowVO> getLevelApplyCondition(BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO);



    /**
     * 获取等级的申请条件V2
     * @param bonusQuotaDetailFlowVO
     * @return
     */
    List<BonusQuotaDetailFlowVO> getLevelApplyConditionV2(BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO);
    /**
     * 查询部门名额数量
     * @param bonusQuotaDetailFlowVO
     * @return
     */
    List<BonusQuotaDetailFlowVO> getDeptQuota(@Param("query") BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO);

    /**
     * 查询部门列表
     * @param bonusQuotaDetailFlowVO
     * @return
     */
    List<BonusQuotaDetailFlowVO> getDeptList(@Param("query") BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO);

    /**
     * 获取当前学院已分配的名额
     * @param deptId
     * @param bonusActivityId
     * @param levelId
     * @return
     */
    Integer getQuotaCount(Long deptId,Long bonusActivityId,String levelId);
    /**
     * 获取各班级的名额占比V2
     * @param deptId
     * @param bonusActivityId
     * @param levelId
     * @return
     */
    List<BonusQuotaDetailFlowVO> getQuotaCountListV2(Long deptId,Long bonusActivityId,List<Long> levelId);

    /**
     * 获取lEVEL及格班级数信息
     * @param bonusQuotaDetailFlowVO
     * @return
     */

    List<BonusQuotaDetailFlowVO> getLevelApplyConditionClass(BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO);


    /**
     * 获取LEVEL+及格班级数信息
     * @param bonusQuotaDetailFlowVO
     * @return
     */
    List<BonusQuotaDetailFlowVO> getLevelAndClassApplyConditionClass(BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO);
}
