/*
 * Mapper over the HonorDetail entity, used for approval-flow queries. Its declared methods return
 * type, quota-scheme, rank-quota, department-quota and approval-count views. Each object filter is
 * bound as "query", and the IPage page query is limited and counted by the MyBatis-Plus pagination
 * plugin.
 */
package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.vo.HonorDetailFlowVO;
import com.drarara.stuwork.honor.vo.HonorDetailVO;
import com.drarara.stuwork.honor.vo.HonorQuotaDetailVO;
import com.drarara.stuwork.honor.vo.HonorQuotaSchemeVO;
import com.drarara.stuwork.honor.vo.HonorRankQuotaVO;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 荣誉详情流程表（记录申请流程） Mapper 接口
 * </p>
 *
 */
public interface HonorDetailFlowMapper extends BaseMapper<HonorDetail> {

    HonorTypeVO selectHonorTypeById(@Param("honorTypeId") Long honorTypeId);

    List<HonorDetailFlowVO> getBatchApprovePage(IPage page,  @Param("query") HonorDetailFlowVO query);

    /**
     * Single-object return: MyBatis throws if the statement yields more than one row.
     */
    HonorQuotaSchemeVO getApplyCondition(@Param("query") HonorQuotaDetailVO query);

    List<HonorRankQuotaVO> getLevelApplyCondition(@Param("query") HonorQuotaDetailVO query1);

    List<HonorQuotaDetailVO> getHonorDept(@Param("query") HonorDetailFlowVO query);

    List<HonorQuotaDetailVO> getHonorDeptQuota(@Param("query") HonorDetailFlowVO query);

    /**
     * First of three approval-count queries over the same HonorDetailFlowVO filter. The Quota and
     * NoQuota variants below differ only in which statement runs.
     */
    List<HonorDetailFlowVO> getApproveNumber(@Param("query") HonorDetailFlowVO query);

    /**
     * Unlike the flow queries, this filter is a HonorDetailVO, still bound as "query".
     */
    List<HonorRankQuotaVO> getApplyDetailCountByGrade(@Param("query") HonorDetailVO query);

    List<HonorDetailFlowVO> getApproveNumberQuota(@Param("query")HonorDetailFlowVO query);

    List<HonorDetailFlowVO> getApproveNumberNoQuota(@Param("query")HonorDetailFlowVO query);
}
