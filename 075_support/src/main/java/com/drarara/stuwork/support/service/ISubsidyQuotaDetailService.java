/*
 * Declares the quota detail service on top of the BasicService operations for SubsidyQuotaDetail.
 * It covers detail lookups filtered by crowd-cover parameters, school student counts, department
 * quota listings paged and unpaged, a per-student apply-item page, export rows and id lookup.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyQuotaDetail;
import com.drarara.stuwork.support.excel.template.SubsidyDeptQuotaTemplate;
import com.drarara.stuwork.support.vo.CrowdCoverParamVO;
import com.drarara.stuwork.support.vo.SubsidyApplyItemVO;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaDetailVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 配额明细表 服务类
 *
 *
 */
public interface ISubsidyQuotaDetailService extends BasicService<SubsidyQuotaDetail> {

    /**
     * Filters by one itemId, a list of levelIds and a list of CrowdCoverParamVO conditions.
     */
    List<SubsidyQuotaDetailVO> getDetailListBySchemeId(Long itemId, List<Long> levelIds, List<CrowdCoverParamVO> crowdCoverParamVOS);

    /**
     * Returns a boxed Integer count for a single schoolId under the given crowd-cover conditions.
     */
    Integer selectSchoolStudentCount(List<CrowdCoverParamVO> crowdCoverParamVOS, Long schoolId);

    boolean saveOrUpdateSubsidyQuotaDetail(SubsidyQuotaDetailVO subsidyQuotaDetailVO);

    /**
     * Uses a raw IPage parameter; the unpaged overload below takes the same VO filter and returns
     * a List.
     */
    IPage<SubsidyDeptQuotaDetailVO> getSubsidyDeptQuotaDetailList(IPage page, SubsidyDeptQuotaDetailVO deptQuotaDetailVO);

    List<SubsidyDeptQuotaDetailVO> getSubsidyDeptQuotaDetailList(SubsidyDeptQuotaDetailVO subsidyDeptQuotaDetailVO);

    /**
     * Pages SubsidyApplyItemVO rows for a single studentId through a raw IPage.
     */
    IPage<SubsidyApplyItemVO> getApplyItemOfStu(IPage iPage, Long studentId);

    /**
     * 校内助学金配额明细及使用情况导出
     * @param subsidyDeptQuotaDetailVO
     * @return
     */
    List<SubsidyDeptQuotaTemplate> exportSubsidyDeptQuotaDetail(SubsidyDeptQuotaDetailVO subsidyDeptQuotaDetailVO);
    /**
     * 根据方案id、等级id、项目id获取配额明细id
     * @param schemeId
     * @param id
     * @param itemId
     * @return
     */
    Long getQuotaDetailId(Long schemeId, Long id, Long itemId);
}
