/*
 * Declares the service contract for batch department records on top of BasicService for
 * SupportBatchDept. It offers a filtered page query, deletion by id, and two publicity pages.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SupportBatchDept;
import com.drarara.stuwork.support.vo.SupportBatchDeptVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 批次学院立项 服务类
 *
 */
public interface ISupportBatchDeptService extends BasicService<SupportBatchDept> {


    /**
     * 分页查询
     *
     * @param page
     * @param supportBatchDept
     * @return
     */
    IPage<SupportBatchDeptVO> selectSupportBatchDeptPage(IPage<SupportBatchDeptVO> page, SupportBatchDeptVO supportBatchDept);


    /**
     * 删除
     *
     * @param id
     * @return
     */
    boolean deleteById(Long id);

    /**
     * 获取生活补助公示
     *
     * @param supportBatchDeptVOIPage
     * @param supportBatchDeptVO
     * @return
     */
    IPage<SupportBatchDeptVO> getAllPublicityAllowance(IPage<SupportBatchDeptVO> supportBatchDeptVOIPage, SupportBatchDeptVO supportBatchDeptVO);

    /**
     * Mirrors getAllPublicityAllowance with the same IPage and VO filter types, but serves the
     * subsidy publicity.
     */
    IPage<SupportBatchDeptVO> getAllPublicitySubsidy(IPage<SupportBatchDeptVO> supportBatchDeptVOIPage, SupportBatchDeptVO supportBatchDeptVO);
}
