package com.drarara.stuwork.honor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorQuotaScheme;
import com.drarara.stuwork.honor.vo.HonorQuotaSchemeVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 获奖名额分配方案 服务类
 * 
 */
public interface IHonorQuotaSchemeService extends BasicService<HonorQuotaScheme> {

	/**
	 * 获奖名额分配方案 分页
	 *
	 * @param page
	 * @param honorQuotaScheme
	 * @return
	 */
	IPage<HonorQuotaSchemeVO> selectHonorQuotaSchemePage(IPage<HonorQuotaSchemeVO> page, HonorQuotaSchemeVO honorQuotaScheme);

	/**
	 * 明细
	 * @param typeId
	 * @return
	 */
	HonorQuotaSchemeVO detailByTypeId(Long typeId);
}
