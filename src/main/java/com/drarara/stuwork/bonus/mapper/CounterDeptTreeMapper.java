/*
 * Declares MyBatis queries that build a department counter tree and school student counts from
 * CrowdCoverParamVO conditions, plus remark and condition lookups for a bonus type.
 */
package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.bonus.vo.CrowdCoverParamVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverResultVO;
import com.drarara.stuwork.bonus.vo.TempTreeVO;

import java.util.List;

/**
 * <p>Title:CounterDeptTreeMapper.java </p>
 */
public interface CounterDeptTreeMapper extends BaseMapper<TempTreeVO> {


    List<TempTreeVO> getCounterDeptTree(Long deptId, List<String> roleIds, List<CrowdCoverParamVO> conditionList);

    /**
     * Takes the conditionList first and the deptId second.
     */
    Integer selectSchoolStudentCount(List<CrowdCoverParamVO> conditionList, Long deptId);



    String  getBonusTypeRemark(String bonusTypeIdString);


    /**
     * Takes a category string and a bonus type id.
     */
    List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndItemId(String bizCategory, Long bonusTypeId);

}
