/*
 * Gives MyBatis-Plus data access for bonus-type statistics: a department tree filtered by batch,
 * permitted departments and crowd-coverage parameters, a student count over the same coverage
 * parameters, a bonus type's remark, and the conditions attached to a bonus type. Generic CRUD
 * over TempTreeVO comes from BaseMapper.
 */
package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.bonus.vo.CrowdCoverParamVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverResultVO;
import com.drarara.stuwork.bonus.vo.TempTreeVO;
import com.drarara.stuwork.support.entity.ApplyCondition;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CounterDeptTreeMapper extends BaseMapper<TempTreeVO> {
    /**
     *
     * @param deptIds 权限范围内部门id
     * @param crowdCoverParamVOS 类型截止至当前奖项的覆盖人群信息
     */
    List<TempTreeVO> getCounterDeptTree(Long bonusBatchId, List<String> deptIds, List<CrowdCoverParamVO> crowdCoverParamVOS);
   /**
     * 查询符合条件的学生人数
     * @param crowdCoverParamVOS 类型截止至当前奖项的覆盖人群信息
     */
    Integer selectSchoolStudentCount(List<CrowdCoverParamVO> crowdCoverParamVOS, Long calculateSanResultCodeByBonusTypeCode);

    String getBonusTypeRemark(String bonusTypeCode);

    List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndItemId(String bizCategory, Long bonusTypeId);

    List<ApplyCondition> selectConditionsWithNoParamByBizCategoryAndItemId(@Param("bizCategory") String bizCategory, @Param("bonusTypeId") Long bonusTypeId);


}
