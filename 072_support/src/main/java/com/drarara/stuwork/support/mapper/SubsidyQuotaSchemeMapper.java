/*
 * Declares two extra MyBatis queries for subsidy quota schemes. The two-argument lookup has no
 * @Param names, so its statement binds them by MyBatis's default positional names.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.support.entity.SubsidyQuotaScheme;
import com.drarara.stuwork.support.vo.CrowdCoverResultVO;

import java.util.List;

/**
 * 学生补助配额设置表 Mapper 接口
 *
 * 
 */
public interface SubsidyQuotaSchemeMapper extends BaseMapper<SubsidyQuotaScheme> {

    List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndItemId(String bizCategory, Long itemId);

    Integer countStudentWithNoStateCondition();
}
