/*
 * Declares the service for quota detail rows of a quota scheme, adding id lookups by scheme and
 * departments plus map-shaped quota and department queries.
 */
package com.drarara.stuwork.honor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorQuotaDetail;
import com.drarara.stuwork.honor.vo.HonorQuotaDetailVO;

import java.util.List;
import java.util.TreeMap;

import org.springblade.core.mp.basic.BasicService;

/**
 * 荣誉评定名额明细 服务类
 * 
 */
public interface IHonorQuotaDetailService extends BasicService<HonorQuotaDetail> {

	/**
	 * 荣誉评定名额明细 分页
	 *
	 * @param page
	 * @param honorQuotaDetail
	 * @return
	 */
	IPage<HonorQuotaDetailVO> selectHonorQuotaDetailPage(IPage<HonorQuotaDetailVO> page, HonorQuotaDetailVO honorQuotaDetail);

	List<Long> getIds( Long schemeId, List<Long> deptId);

	/**
	 * Rows come back as TreeMap<Object, Object>, so each row's keys iterate in sorted order.
	 */
	List<TreeMap<Object, Object>> queryQuotaInfo(Long id, String deptId, String grade);

	List<TreeMap<Object, Object>> getConditionDept();
}
