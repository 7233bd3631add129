/*
 * Declares the service for TuitionQuotaDetail rows. It offers two mapper-backed queries filtered
 * by CrowdCoverParamVO lists, and a save that also writes the detail's levels.
 */
package com.drarara.stuwork.support.tuition.service;

import com.drarara.stuwork.support.entity.TuitionQuotaDetail;
import com.drarara.stuwork.support.tuition.vo.TuitionQuotaDetailVO;
import com.drarara.stuwork.support.vo.CrowdCoverParamVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 业务接口
 * 学费补偿设置明细
 * </p>
 */
public interface ITuitionQuotaDetailService extends BasicService<TuitionQuotaDetail> {

    /**
     * 获取学生所属部门获取设置方案
     *
     * @param schemeId
     * @param deptIdList
     * @param crowdCoverParamVOS
     * @return
     */
    List<TuitionQuotaDetailVO> getDetailListBySchemeId(Long schemeId,List<Long> deptIdList, List<CrowdCoverParamVO> crowdCoverParamVOS);

    /**
     * 查询人群覆盖总人数
     * @param crowdCoverParamVOS
     * @param studentId
     * @return
     */
    Integer selectSchoolStudentCount(List<CrowdCoverParamVO> crowdCoverParamVOS, Long studentId);

    /**
     * The implementation saves the detail first, then hands its levels to
     * ITuitionQuotaLevelService only when isLevel is "1" and the list is non-empty.
     */
    boolean saveOrUpdateTuitionQuotaDetailList(TuitionQuotaDetailVO tuitionQuotaDetailVO);
}
