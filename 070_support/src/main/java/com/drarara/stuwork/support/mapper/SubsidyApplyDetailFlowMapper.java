/*
 * Declares the queries over subsidy apply details, subsidy items, quota levels and schemes, and
 * support batches, added to the insert, update, select and delete methods inherited from
 * BaseMapper for SubsidyApplyDetail. Arguments annotated @Param are referenced under that name in
 * the mapped SQL, so query, id and idList must match the names used there.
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
 * 补助申请明细流程 Mapper 接口
 */
public interface SubsidyApplyDetailFlowMapper extends BaseMapper<SubsidyApplyDetail> {

	/**
	 * With an IPage as first argument, the MyBatis-Plus pagination interceptor limits the rows to
	 * the requested page and writes the total into that page object, so the list holds only one
	 * page.
	 */
	List<SubsidyApplyDetailVO> getBatchApprovePage(IPage page, @Param("query") SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * Takes the same query type as getBatchApprovePage but no page, so it returns every matching
	 * row at once.
	 */
	List<SubsidyApplyDetailVO> getBatchApproveNumberPage(@Param("query") SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * 获取列表
	 *
	 * @param query 补助项目
	 * @return List<SubsidyItemVO>
	 */
	List<SubsidyItemVO> getList(@Param("query") SubsidyItemVO query);

	/**
	 * 根据 ID 获取详情
	 *
	 * @param id 主键
	 * @return SubsidyItemVO
	 */
	SubsidyItemVO getSubsidyItemVOById(@Param("id") Long id);

	/**
	 * Paged like getBatchApprovePage, but filtered by an apply detail while each row comes back as
	 * a StudentVO.
	 */
	List<StudentVO> getNominateStudentPage(IPage<StudentVO> page, @Param("query") SubsidyApplyDetailVO query);

	/**
	 * The level queries return a list of SubsidyQuotaLevelVO rows, while the Not-level queries
	 * return one SubsidyQuotaSchemeVO for the same input.
	 */
	List<SubsidyQuotaLevelVO> getLevelApplyCondition(@Param("query") SubsidyQuotaLevelVO query);

	List<SubsidyQuotaLevelVO> getLevelApplyConditionByMoney(@Param("query") SubsidyQuotaLevelVO query);

	/**
	 * A single-object return means MyBatis throws if the SQL yields more than one row and returns
	 * null when it yields none.
	 */
	SubsidyQuotaSchemeVO getNotLevelApplyConditionByMoney(@Param("query") SubsidyQuotaLevelVO query);

	SubsidyQuotaSchemeVO getNotLevelApplyCondition(@Param("query") SubsidyQuotaLevelVO query);



	/**
	 * 获取各系的名额
	 *
	 * @param subsidyApplyDetail 查询条件
	 * @return List<SubsidyQuotaDetailVO>
	 */
	List<SubsidyQuotaDetailVO> getSubsidyDept(@Param("query") SubsidyApplyDetailVO subsidyApplyDetail);

	/**
	 * 获取补助各系待审核人数
	 *
	 * @param subsidyApplyDetail 查询条件
	 * @return List<SubsidyApplyDetailVO>
	 */
	List<SubsidyApplyDetailVO> getApproveNumber(@Param("query") SubsidyApplyDetailVO subsidyApplyDetail);

	/**
	 * 获取指定人数的提名
	 *
	 * @param query 查询条件
	 * @return List<SubsidyQuotaLevelVO>
	 */
	List<SubsidyQuotaLevelVO> getNominateNumber(@Param("query") SubsidyApplyDetailVO query);

	/**
	 * 批次详情获取各年级人数分布
	 *
	 * @param query 查询条件
	 * @return List<SubsidyQuotaLevelVO>
	 */
	List<SubsidyQuotaLevelVO> getApplyDetailCountByGrade(@Param("query") SubsidyApplyDetailVO query);

	/**
	 * 补助批次列表
	 * @param query 查询条件
	 * @return List<SupportBatch>
	 */
	List<SupportBatch> getSubsidySupportBatchList(SupportBatchVO query);

	/**
	 * 补助项目详情
	 *
	 * @param id 主键
	 * @return SubsidyItemVO
	 */
	SubsidyItemVO selectSubsidyItemById(Long id);

	/**
	 * These four Class-prefixed queries mirror the four condition queries above, with the same
	 * parameter and return types.
	 */
	List<SubsidyQuotaLevelVO> getClassLevelApplyConditionByMoney(@Param("query") SubsidyQuotaLevelVO query);

	SubsidyQuotaSchemeVO getClassNotLevelApplyConditionByMoney(@Param("query") SubsidyQuotaLevelVO query);

	List<SubsidyQuotaLevelVO> getClassLevelApplyCondition(@Param("query") SubsidyQuotaLevelVO query);

	SubsidyQuotaSchemeVO getClassNotLevelApplyCondition(@Param("query") SubsidyQuotaLevelVO query);

	/**
	 * 批量导出，根据主键集合获取SubsidyApplyDetail实体类集合
	 *
	 * @param idList 主键集合
	 * @return List<SubsidyApplyDetail>
	 */
	List<SubsidyApplyDetail> getSubsidyApplyDetailList(@Param("idList") List<Long> idList);

	/**
	 * 获取审核中的数据
	 *
	 * @return List<SubsidyApplyDetail>
	 */
	List<SubsidyApplyDetail> getInReviewApplyDetailList();

}
