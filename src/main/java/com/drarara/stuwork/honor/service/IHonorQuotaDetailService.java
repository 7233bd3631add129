/*
 * Declares the quota-detail service operations: paging, id lookup, quota info for an honor type
 * and school year within a department scope, department choices, and a quota count.
 */
package com.drarara.stuwork.honor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorQuotaDetail;
import com.drarara.stuwork.honor.vo.HonorQuotaDetailVO;

import java.util.List;
import java.util.TreeMap;

import org.springblade.core.mp.basic.BasicService;

/**
 * 荣誉称号名额明细 服务类
 *
 */
public interface IHonorQuotaDetailService extends BasicService<HonorQuotaDetail> {

    /**
     * 荣誉称号名额明细自定义分页
     *
     * @param page
     * @param honorQuotaDetail
     * @return
     */
    IPage<HonorQuotaDetailVO> selectHonorQuotaDetailPage(IPage<HonorQuotaDetailVO> page, HonorQuotaDetailVO honorQuotaDetail);

    List<Long> getIds(Long batchId,List<Long> honorTypeIds);

    /**
     * Takes the department filter as a string rather than as a list of ids.
     */
    List<TreeMap<Object, Object>> queryQuotaInfo(Long typeId, String schoolYear,String deptId);

    /**
     * Takes no arguments; HonorQuotaDetailServiceImpl takes the scope from the signed-in user.
     */
    List<TreeMap<Object, Object>> getConditionDept();

    Integer getQuotaCount(Long batchId, Long honorTypeId, List<Long> collect);
}
