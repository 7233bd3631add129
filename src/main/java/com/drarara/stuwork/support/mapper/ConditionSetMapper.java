/*
 * Declares MyBatis queries for award and allowance quota condition sets and their apply scopes, on
 * top of BaseMapper's CRUD. Only the first query is paged through an IPage argument.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.ApplyCondition;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.vo.ApplyScopeVO;
import com.drarara.stuwork.support.vo.ConditionSetVO;
import com.drarara.stuwork.support.vo.CrowdCoverParamVO;
import com.drarara.stuwork.support.vo.CrowdCoverResultVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 奖助学金名额条件设置表 Mapper 接口
 *
 */
public interface ConditionSetMapper extends BaseMapper<ConditionSet> {

	List<ConditionSetVO> selectConditionSetPage(IPage page, ConditionSetVO conditionSet);

	List<ApplyScopeVO> selectApplyScopeList(@Param("query") ApplyScopeVO query);

	List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndItemId(String bizCategory, Long itemId);

	List<ApplyCondition> selectConditionsWithNoParamByBizCategoryAndItemId(String bizCategory, Long itemId);

	ApplyScopeVO selectApplyScopeByItemId(@Param("itemId") Long itemId);

    Integer selectSchoolStudentCount(List<CrowdCoverParamVO> crowdCoverParamVOList,Long itemId);

}
