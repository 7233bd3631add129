/*
 * Declares the grant batch table's queries on top of the CRUD that BaseMapper provides. They cover
 * paged batch listing, item lookups, passed and in-approval application lists (each split three
 * ways by item kind: bonus, subsidy, allowance), duplicate-check queries, serial numbering,
 * per-batch summaries and bulk refusal of pending applications. Most methods take one VO bound as
 * "query", so their mapped statements reach its fields through that prefix.
 */
package com.drarara.stuwork.grant.mapper;

import com.baomidou.mybatisplus.annotation.SqlParser;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.grant.entity.GrantBatch;
import com.drarara.stuwork.grant.vo.GrantBatchVO;
import com.drarara.stuwork.grant.vo.GrantCheckVO;
import com.drarara.stuwork.grant.vo.GrantDetailVO;
import com.drarara.stuwork.grant.vo.GrantGatherVO;
import com.drarara.stuwork.grant.vo.GrantItemVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 助学金 - 管理 - 发放批次表 Mapper 接口
 *
 */
public interface GrantBatchMapper extends BaseMapper<GrantBatch> {

    /**
     * The IPage argument lets MyBatis-Plus pagination add the row limit and count the total, so
     * the returned list holds only the current page.
     */
    List<GrantBatchVO> selectGrantBatchPage(IPage page, @Param("query") GrantBatchVO grantBatchVO);

    List<GrantItemVO> selectGrantItemList(@Param("query") GrantBatchVO grantBatchVO);

    GrantItemVO selectBonusItemById(@Param("itemId") Long itemId);

    GrantItemVO selectSubsidyItemById(@Param("itemId") Long itemId);

    GrantItemVO selectAllowanceItemById(@Param("itemId") Long itemId);

    List<GrantDetailVO> selectBonusItemPassApply(@Param("query") GrantBatchVO query);

    List<GrantDetailVO> selectSubsidyItemPassApply(@Param("query") GrantBatchVO query);

    List<GrantDetailVO> selectAllowanceItemPassApply(@Param("query") GrantBatchVO query);

    List<Long> selectAcquiredMultipleItemStudentIdList(@Param("query") GrantCheckVO query);

    List<GrantDetailVO> selectCheckGrantDetailList(@Param("query") GrantCheckVO query);

    /**
     * Boxed return type, so an absent maximum can arrive as null rather than zero.
     */
    Integer selectMaxSerialNumber();

    List<GrantGatherVO> selectGrantGatherByBatchId(@Param("batchId") Long batchId);

    /**
     * filter = true makes MyBatis-Plus skip its SQL parser interceptors, such as tenant filtering,
     * for this statement and for the five other annotated statements below.
     */
    @SqlParser(filter = true)
    void refuseBonusItemApplyByBatchIdAndItemId(@Param("query") GrantBatchVO query);

    @SqlParser(filter = true)
    void refuseSubsidyItemApplyByBatchIdAndItemId(@Param("query") GrantBatchVO query);

    @SqlParser(filter = true)
    void refuseAllowanceItemApplyByBatchIdAndItemId(@Param("query") GrantBatchVO query);

    @SqlParser(filter = true)
    List<GrantDetailVO> selectBonusItemApprovingApplyList(@Param("query") GrantBatchVO query);

    @SqlParser(filter = true)
    List<GrantDetailVO> selectSubsidyItemApprovingApplyList(@Param("query") GrantBatchVO query);

    @SqlParser(filter = true)
    List<GrantDetailVO> selectAllowanceItemApprovingApplyList(@Param("query") GrantBatchVO query);

    Integer selectConfirmedBatchCount(@Param("id") Long id);
}
