/*
 * Declares the MyBatis-Plus mapper for SubsidyApplyDetail rows. BaseMapper supplies basic CRUD,
 * and each added method is bound by name to a mapped SQL statement for subsidy items, nomination
 * candidates, quota conditions and approval counts. Most methods pass their filter under the name
 * "query", so the statements read its fields as query.xxx. Methods taking an IPage first are
 * limited and counted by the MyBatis-Plus pagination plugin.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;
import com.drarara.stuwork.support.vo.SubsidyItemVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaDetailVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaLevelVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaSchemeVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生困难补助明细表 Mapper 接口
 */
public interface SubsidyApplyDetailFlowMapper extends BaseMapper<SubsidyApplyDetail> {

	/**
	 * 获得数据列表
	 *
	 * @param param    参数
	 * @param subsidyApplyDetail 查询条件
	 * @return list
	 */
	List<SubsidyApplyDetailVO> getBatchApprovePage(IPage param, @Param("query") SubsidyApplyDetailVO subsidyApplyDetail);

	/**
	 * Not paged, so every subsidy item matching the filter comes back in one list.
	 */
	List<SubsidyItemVO> getList(@Param("query") SubsidyItemVO subsidyItem);

	SubsidyItemVO getSubsidyItemVOById(@Param("id") Long nominateId);

	/**
	 * The typed IPage<StudentVO> lets the pagination plugin restrict the result to the requested
	 * page.
	 */
	List<StudentVO> getNominateStudentPage(IPage<StudentVO> page, @Param("query") SubsidyApplyDetailVO subsidyApplyDetail);

	/**
	 * The level variants return one row per level, while the not-level variants return a single
	 * scheme.
	 */
	List<SubsidyQuotaLevelVO> getLevelApplyCondition(@Param("query") SubsidyQuotaLevelVO levelVO);

	List<SubsidyQuotaLevelVO> getLevelApplyConditionByMoney(@Param("query") SubsidyQuotaLevelVO levelVO);

	/**
	 * Single-row result: this is null when nothing matches, so callers must guard against null.
	 */
	SubsidyQuotaSchemeVO getNotLevelApplyConditionByMoney(@Param("query") SubsidyQuotaLevelVO levelVO);

	SubsidyQuotaSchemeVO getNotLevelApplyCondition(@Param("query") SubsidyQuotaLevelVO levelVO);

	List<SubsidyQuotaDetailVO> getSubsidyDept(@Param("query") SubsidyApplyDetailVO subsidyApplyDetailVO);

	List<SubsidyApplyDetailVO> getApproveNumber(@Param("query") SubsidyApplyDetailVO subsidyApplyDetailVO);

	List<SubsidyQuotaLevelVO> getNominateNumber(@Param("query") SubsidyApplyDetailVO subsidyApplyDetailVO);

	List<SubsidyQuotaLevelVO> getApplyDetailCountByGrade(@Param("query") SubsidyApplyDetailVO subsidyApplyDetailVO);

	List<SupportBatch> getSubsidySupportBatchList(SupportBatchVO supportBatch);

	/**
	 * This bare Long binds to whatever single placeholder the statement uses. It has the same
	 * shape as getSubsidyItemVOById.
	 */
	SubsidyItemVO selectSubsidyItemById(Long id);

	/**
	 * 根据年级、学院、专业和班级查看配额金额
	 * @param levelVO 查询VO
	 * @return list
	 */
	List<SubsidyQuotaLevelVO> getClassLevelApplyConditionByMoney(@Param("query") SubsidyQuotaLevelVO levelVO);

	/**
	 * 根据年级、学院、专业和班级查看配额总数
	 * @param levelVO 查询VO
	 * @return 配额方案信息
	 */
	SubsidyQuotaSchemeVO getClassNotLevelApplyConditionByMoney(@Param("query") SubsidyQuotaLevelVO levelVO);

	/**
	 * This is the class-scoped version of getLevelApplyCondition and keeps the same split, with a
	 * list per level versus a single scheme.
	 */
	List<SubsidyQuotaLevelVO> getClassLevelApplyCondition(@Param("query") SubsidyQuotaLevelVO levelVO);

	SubsidyQuotaSchemeVO getClassNotLevelApplyCondition(@Param("query") SubsidyQuotaLevelVO levelVO);

}
