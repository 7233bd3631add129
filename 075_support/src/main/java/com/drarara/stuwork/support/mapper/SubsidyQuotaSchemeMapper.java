/*
 * MyBatis-Plus mapper for SubsidyQuotaScheme rows, adding one lookup of condition parameter
 * details by apply level and id.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.support.entity.SubsidyQuotaScheme;
import com.drarara.stuwork.support.vo.CrowdCoverResultVO;

import java.util.List;

/**
 * 补助申请条件安排 Mapper 接口
 */
public interface SubsidyQuotaSchemeMapper extends BaseMapper<SubsidyQuotaScheme> {

    List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndItemId(String applyLevel, Long id);
}
