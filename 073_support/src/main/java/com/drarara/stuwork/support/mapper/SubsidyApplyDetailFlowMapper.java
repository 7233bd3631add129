/*
 * Declares the MyBatis-Plus mapper for SubsidyApplyDetail, adding queries that return view objects
 * for items, quotas, levels, batches and students. BaseMapper supplies CRUD on the entity, and
 * each declared method binds by name to a statement. Most filters arrive as a single VO bound as
 * "query".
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
 * 补助申请明细 Mapper 接口
 *
 */
public interface SubsidyApplyDetailFlowMapper extends BaseMapper<SubsidyApplyDetail> {

    /**
     * Paged variant of the next method; both take the same filter object.
     */
    List<SubsidyApplyDetailVO> getBatchApprovePage(IPage page, @Param("query") SubsidyApplyDetailVO subsidyApplyDetail);

    List<SubsidyApplyDetailVO> getBatchApproveNumberPage(@Param("query") SubsidyApplyDetailVO subsidyApplyDetailVO);

    List<SubsidyItemVO> getList(@Param("query") SubsidyItemVO subsidyItemVO);

    /**
     * Returns one item, or null when no row matches.
     */
    SubsidyItemVO getSubsidyItemVOById(@Param("id") Long id);

    /**
     * The page is typed IPage<StudentVO>, matching the element type of the returned list.
     */
    List<StudentVO> getNominateStudentPage(IPage<StudentVO> page, @Param("query") SubsidyApplyDetailVO query);

    /**
     * The level methods come in pairs: the level forms return one row per level, while the
     * NotLevel forms return a single scheme object. Each pair also has a ByMoney variant, and all
     * four take the same SubsidyQuotaLevelVO filter.
     */
    List<SubsidyQuotaLevelVO> getLevelApplyCondition(@Param("query") SubsidyQuotaLevelVO subsidyQuotaLevelVO);

    List<SubsidyQuotaLevelVO> getLevelApplyConditionByMoney(@Param("query") SubsidyQuotaLevelVO subsidyQuotaLevelVO);

    SubsidyQuotaSchemeVO getNotLevelApplyConditionByMoney(@Param("query") SubsidyQuotaLevelVO subsidyQuotaLevelVO);

    SubsidyQuotaSchemeVO getNotLevelApplyCondition(@Param("query") SubsidyQuotaLevelVO subsidyQuotaLevelVO);

    List<SubsidyQuotaDetailVO> getSubsidyDept(@Param("query") SubsidyApplyDetailVO query);

    List<SubsidyApplyDetailVO> getApproveNumber(@Param("query") SubsidyApplyDetailVO subsidyApplyDetailVO);

    List<SubsidyQuotaLevelVO> getNominateNumber(@Param("query") SubsidyApplyDetailVO subsidyApplyDetailVO);

    List<SubsidyQuotaLevelVO> getApplyDetailCountByGrade(@Param("query") SubsidyApplyDetailVO subsidyApplyDetailVO);

    List<SupportBatch> getSubsidySupportBatchList(SupportBatchVO subsidyBatchPage);

    SubsidyItemVO selectSubsidyItemById(Long id);

    /**
     * These Class-prefixed methods mirror the four level and scheme queries above, with the same
     * parameter and return types.
     */
    List<SubsidyQuotaLevelVO> getClassLevelApplyConditionByMoney(@Param("query") SubsidyQuotaLevelVO subsidyQuotaLevelVO);

    SubsidyQuotaSchemeVO getClassNotLevelApplyConditionByMoney(@Param("query") SubsidyQuotaLevelVO subsidyQuotaLevelVO);

    List<SubsidyQuotaLevelVO> getClassLevelApplyCondition(@Param("query") SubsidyQuotaLevelVO subsidyQuotaLevelVO);

    SubsidyQuotaSchemeVO getClassNotLevelApplyCondition(@Param("query") SubsidyQuotaLevelVO subsidyQuotaLevelVO);

    /**
     * The id list is bound as "idList".
     */
    List<SubsidyApplyDetail> getSubsidyApplyDetailList(@Param("idList") List<Long> idList);
}
