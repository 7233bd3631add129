/*
 * Declares MyBatis queries for student subsidy application details, on top of BaseMapper's CRUD.
 * These cover paged listing, export rows, per-class and per-level summaries, counts and a bulk
 * amount update. Several summaries come back as raw Map rows keyed by the column names the
 * statements select, so callers read them by those names rather than through typed fields.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.excel.template.ExportSubsidyApplyDetailTemplate;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 学生补助明细表 Mapper 接口
 *
 * 
 */
public interface SubsidyApplyDetailMapper extends BaseMapper<SubsidyApplyDetail> {

	List<SubsidyApplyDetailVO> selectSubsidyApplyDetailPage(IPage page, @Param("query") SubsidyApplyDetailVO subsidyApplyDetail);

	List<ExportSubsidyApplyDetailTemplate> exportSubsidyApplyDetailList(@Param("query") SubsidyApplyDetailVO subsidyApplyDetail);

    /**
     * The department id list is exposed to the statement as ids, not deptList, so the XML must
     * refer to it by that name.
     */
    List<Map> getClassSubsidy(@Param("query")SubsidyApplyDetailVO query ,@Param("ids")List<Long> deptList);

	List<Map> getSubsidyLevelByClass(@Param("classId") String classId,@Param("itemId")String itemId);

	List<SubsidyApplyDetailVO> getAppliesByStudentId(@Param("studentId") Long studentId);

	int getDeptCnt(@Param("itemId")Long itemId,@Param("schoolYear") String schoolYear, @Param("studentId")Long studentId);

	boolean updateBatchSupportAmount(@Param("ids")List<Long> ids,@Param("supportAmount")String supportAmount);

	Map getPassCnt(Long id);

	Map getUnderReviewCnt(Long id);

	List<Map> getFreeCnt(Long id);

	List<SubsidyDeptQuotaDetailVO> getNoQuotaItemCnt(@Param("query") SubsidyDeptQuotaDetailVO query);
}
