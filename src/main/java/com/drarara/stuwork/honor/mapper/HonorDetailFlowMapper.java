/*
 * MyBatis-Plus mapper over HonorDetail rows for the approval flow. It serves paged approval lists,
 * an export list, and lookups of honor types, apply conditions, department quotas and approval
 * counts. Most methods take a VO bound under the name query, so the SQL reads its filters from
 * that object's properties. The two paged lists take an IPage first so the pagination plugin can
 * limit them.
 */
package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.excel.template.HonorFlowExportTemplate;
import com.drarara.stuwork.honor.vo.HonorDetailFlowVO;
import com.drarara.stuwork.honor.vo.HonorDetailVO;
import com.drarara.stuwork.honor.vo.HonorQuotaDetailVO;
import com.drarara.stuwork.honor.vo.HonorQuotaSchemeVO;
import com.drarara.stuwork.honor.vo.HonorRankQuotaVO;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface HonorDetailFlowMapper extends BaseMapper<HonorDetail> {

	/**
	 * A single-object return means MyBatis throws if the statement yields more than one row.
	 */
	HonorTypeVO selectHonorTypeById(@Param("honorTypeId")Long honorTypeId);

	List<HonorDetailFlowVO> getBatchApprovePage(IPage page, @Param("query")HonorDetailFlowVO query);

	/**
	 * Takes the same filter type as getBatchApprovePage, but is a separate statement for class
	 * honors.
	 */
	List<HonorDetailFlowVO> getBatchApprovePageForClassHonor(IPage page, @Param("query")HonorDetailFlowVO query);

	List<HonorFlowExportTemplate> selectHonorExportList(@Param("query")HonorDetailFlowVO query);

	/**
	 * Also a single-object result, so the query VO must narrow the match to at most one row.
	 */
	HonorQuotaSchemeVO getApplyCondition(@Param("query")HonorQuotaDetailVO param);

	List<HonorRankQuotaVO> getLevelApplyCondition(@Param("query")HonorQuotaDetailVO param);

	List<HonorQuotaDetailVO> getHonorDept(@Param("query")HonorDetailFlowVO flowVO);

	List<HonorQuotaDetailVO> getHonorDeptQuota(@Param("query")HonorDetailFlowVO flowVO);

	List<HonorDetailFlowVO> getApproveNumber(@Param("query")HonorDetailFlowVO param);

	List<HonorRankQuotaVO> getApplyDetailCountByGrade(@Param("query") HonorDetailVO param);

	List<HonorDetailFlowVO> getApproveNumberQuota(@Param("query")HonorDetailFlowVO flowVO);

	List<HonorDetailFlowVO> getApproveNumberNoQuota(@Param("query")HonorDetailFlowVO flowVO);
}
