/*
 * Declares the allowance quota rule service, adding a VO-based page and list query and a count
 * lookup to the BasicService operations for AllowanceQuotaDetail.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceQuotaDetail;
import com.drarara.stuwork.support.vo.AllowanceQuotaDetailVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 助学金配额规则表 服务类
 *
 *
 */
public interface IAllowanceQuotaDetailService extends BasicService<AllowanceQuotaDetail> {

	/**
	 * 自定义分页方法
	 *
	 * @param page
	 * @param allowanceQuotaDetail
	 * @return
	 */
	IPage<AllowanceQuotaDetailVO> selectAllowanceQuotaDetailPage(IPage<AllowanceQuotaDetailVO> page, AllowanceQuotaDetailVO allowanceQuotaDetail);

	/**
	 * Returns an unpaged list filtered by the same VO type as the page query.
	 */
	List<AllowanceQuotaDetailVO> getQuotaDetailList(AllowanceQuotaDetailVO quotaDetailVO);

    /**
     * Returns a boxed Integer from an id, a levelId and a string val.
     */
    Integer getQuotaCount(Long id, Long levelId, String val);
}
