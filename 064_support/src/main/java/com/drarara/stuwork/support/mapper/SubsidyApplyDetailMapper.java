/*
 * Maps subsidy apply detail rows through MyBatis-Plus. It adds paged and per-class queries,
 * per-student lookups, a per-department count, a bulk amount update, and item-level tallies
 * returned as untyped Maps.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface SubsidyApplyDetailMapper extends BaseMapper<SubsidyApplyDetail> {
	List<SubsidyApplyDetailVO> selectSubsidyApplyDetailPage(IPage page, @Param("query") SubsidyApplyDetailVO subsidyApplyDetail);

	/**
	 * The grade id list is bound as "ids", so the statement can iterate it, for example with
	 * foreach.
	 */
	List<Map> getClassSubsidy(@Param("query") SubsidyApplyDetailVO subsidyApplyDetailVO, @Param("ids") List<Long> gradeIds);

	List<Map> getSubsidyLevelByClass(@Param("classId") String userClass, @Param("itemId") String itemId);

	List<SubsidyApplyDetailVO> getAppliesByStudentId(@Param("studentId")Long studentId);

	/**
	 * Returns the count as a primitive int, so the statement must yield exactly one non-null
	 * value.
	 */
	int getDeptCnt(@Param("itemId") Long itemId, @Param("schoolYear") String schoolYear, @Param("studentId") Long id);

	/**
	 * Sets one supportAmount, passed as a String, on every listed id. MyBatis reports true when
	 * the update changes at least one row.
	 */
	boolean updateBatchSupportAmount(@Param("ids") List<Long> list, @Param("supportAmount") String supportAmount);

	Map getPassCnt(Long itemId);

	Map getUnderReviewCnt(Long itemId);

	/**
	 * Returns a list of Maps, unlike the two single-row tallies above it.
	 */
	List<Map> getFreeCnt(Long itemId);

	List<SubsidyDeptQuotaDetailVO> getNoQuotaItemCnt(@Param("query") SubsidyDeptQuotaDetailVO query);
}
