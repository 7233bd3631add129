/*
 * MyBatis-Plus mapper for SubsidyApplyDetail rows; BaseMapper supplies the generic CRUD, and the
 * declared methods add approval pages, subsidy item and batch lookups, quota level and scheme
 * lookups, and department and grade statistics. Most take their filter object under the name
 * query.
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
 * 补助申请详情流程 Mapper 接口
 */
public interface SubsidyApplyDetailFlowMapper extends BaseMapper<SubsidyApplyDetail> {

	/**
	 * 获取学校审批列表
	 * @param page
	 * @param subsidyApplyDetailVO
	 * @return
	 */
	List<SubsidyApplyDetailVO> getBatchApprovePage(IPage page, @Param("query") SubsidyApplyDetailVO subsidyApplyDetailVO);

	List<SubsidyItemVO> getList(@Param("query") SubsidyItemVO subsidyItemVO);

	/**
	 * Loads one subsidy item by id, bound under the name id.
	 */
	SubsidyItemVO getSubsidyItemVOById(@Param("id") Long id);

	/**
	 * 获取 院系分配列表   （学校）
	 *
	 * @param page
	 * @return
	 */
	List<StudentVO> getNominateStudentPage(IPage<StudentVO> page,@Param("query") SubsidyApplyDetailVO subsidyApplyDetailVO);

	List<SubsidyQuotaLevelVO> getLevelApplyCondition(@Param("query") SubsidyQuotaLevelVO vo);

	/**
	 * Returns a single scheme object for the level query, so the statement may match at most one
	 * row or MyBatis throws.
	 */
	SubsidyQuotaSchemeVO getApplyConditionByMoney(@Param("query") SubsidyQuotaLevelVO vo);

	/**
	 * Same single-row rule as the by-money lookup, for the non-level case.
	 */
	SubsidyQuotaSchemeVO getNotLevelApplyCondition(@Param("query") SubsidyQuotaLevelVO vo);

	List<SubsidyQuotaDetailVO> getSubsidyDept(@Param("query") SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * 获取审批时统计各等级的审批人数和申请人数
	 * @param subsidyApplyDetailVO
	 * @return
	 */
	List<SubsidyApplyDetailVO> getApproveNumber(@Param("query") SubsidyApplyDetailVO subsidyApplyDetailVO);

	List<SubsidyQuotaLevelVO> getNominateNumber(@Param("query") SubsidyApplyDetailVO subsidyApplyDetailVO);
	/**
	 * 按年级统计申请详情
	 * @param subsidyItemVO
	 * @return
	 */
	List<SubsidyQuotaLevelVO> getApplyDetailCountByGrade(@Param("query")SubsidyApplyDetailVO subsidyItemVO);

	// 获取补助项目对应的批次信息
	List<SupportBatch> getSubsidySupportBatchList(SupportBatchVO query);

	/**
	 * With one unannotated parameter, MyBatis lets the statement refer to the id under any
	 * placeholder name.
	 */
	SubsidyItemVO selectSubsidyItemById(Long id);
}
