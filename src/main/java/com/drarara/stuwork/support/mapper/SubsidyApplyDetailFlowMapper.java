/*
 * Declares the MyBatis queries behind the subsidy application workflow. These cover batch approval
 * pages, item lookups, nominee pages, level and non-level apply conditions by count or by money,
 * department quotas, approval and nomination counts, support batches and tutor departments. It
 * maps onto the same SubsidyApplyDetail entity as the detail mapper, so BaseMapper's CRUD here
 * works on the same table rows. Methods with an IPage first argument are paged by MyBatis-Plus.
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
 * 学生补助明细全过程表 Mapper 接口
 *
 * 
 */
public interface SubsidyApplyDetailFlowMapper extends BaseMapper<SubsidyApplyDetail> {

	List<SubsidyApplyDetailVO> getBatchApprovePage(IPage page,@Param("query") SubsidyApplyDetailVO detailVO);

    List<SubsidyItemVO> getList(@Param("query")SubsidyItemVO query);

	SubsidyItemVO getSubsidyItemVOById(@Param("id") Long id);

	/**
	 * The page is typed IPage<StudentVO>, so MyBatis-Plus fills it with the same student rows the
	 * method returns.
	 */
	List<StudentVO> getNominateStudentPage(IPage<StudentVO> page, @Param("query") SubsidyApplyDetailVO query);

    List<SubsidyQuotaLevelVO> getLevelApplyCondition(@Param("query") SubsidyQuotaLevelVO levelVO);
    List<SubsidyQuotaLevelVO> getLevelApplyConditionByMoney(@Param("query") SubsidyQuotaLevelVO levelVO);

    SubsidyQuotaSchemeVO getNotLevelApplyConditionByMoney(@Param("query") SubsidyQuotaLevelVO levelVO);

	SubsidyQuotaSchemeVO getNotLevelApplyCondition(@Param("query") SubsidyQuotaLevelVO levelVO);


    List<SubsidyQuotaDetailVO> getSubsidyDept(@Param("query") SubsidyApplyDetailVO detailVO);

	List<SubsidyApplyDetailVO> getApproveNumber(@Param("query")SubsidyApplyDetailVO template);

	List<SubsidyQuotaLevelVO> getNominateNumber(@Param("query")SubsidyApplyDetailVO param);

	List<SubsidyQuotaLevelVO> getApplyDetailCountByGrade(@Param("query") SubsidyApplyDetailVO query);

	List<SupportBatch> getSubsidySupportBatchList(SupportBatchVO batchVO);

	SubsidyItemVO selectSubsidyItemById(Long id);

	List<String> getTutorClassesDepts(@Param("userId")  Long userId);

	int selectNoApproveNumber(List<String> deptIdList);
}
