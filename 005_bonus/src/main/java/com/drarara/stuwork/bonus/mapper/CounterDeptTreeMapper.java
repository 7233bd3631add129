/*
 * Queries for a department tree and school student counts scoped by a user id and a list of
 * CrowdCoverParamVO filters, plus lookups of bonus type remarks and applying conditions by
 * business category and item.
 */
package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverParamVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverResultVO;
import com.drarara.stuwork.bonus.vo.TempTreeVO;
import com.drarara.stuwork.support.entity.ApplyCondition;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CounterDeptTreeMapper extends BaseMapper<TempTreeVO> {

	List<TempTreeVO> getCounterDeptTree(
			Long userId,
			List<String> deptIds,
			List<CrowdCoverParamVO> params);

	Integer selectSchoolStudentCount(List<CrowdCoverParamVO> paramVOS, Long userId);

	String getBonusTypeRemark(String bonusTypeId);

	List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndItemId(String bizCategory, Long itemId);

	List<ApplyCondition> selectConditionsWithNoParamByBizCategoryAndItemId(@Param("bizCategory") String bizCategory,
															@Param("bonusTypeId") Long bonusTypeId);

	/**
	 * Mixes annotated and unannotated arguments: the IPage drives paging, the VO is read as query,
	 * and the filter list and user id fall back to default MyBatis names.
	 */
	List<StudentVO> selectSchoolStudentInfo(IPage<StudentVO> page, @Param("query") BonusDetailFlowVO bonusExportParams, List<CrowdCoverParamVO> paramVOS, Long userId);
}
