/*
 * Serves honor quota schemes through a paged query that fills the given page with the mapper's
 * list, and a lookup of the scheme belonging to one honor type.
 */
package com.drarara.stuwork.honor.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorQuotaScheme;
import com.drarara.stuwork.honor.mapper.HonorQuotaSchemeMapper;
import com.drarara.stuwork.honor.service.IHonorQuotaSchemeService;
import com.drarara.stuwork.honor.vo.HonorQuotaSchemeVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 荣誉称号名额分配方案 服务实现类
 */
@Service
public class HonorQuotaSchemeServiceImpl extends BasicServiceImpl<HonorQuotaSchemeMapper, HonorQuotaScheme> implements IHonorQuotaSchemeService {

	@Override
	public IPage<HonorQuotaSchemeVO> selectHonorQuotaSchemePage(IPage<HonorQuotaSchemeVO> page, HonorQuotaSchemeVO honorQuotaScheme) {
		// The same page object comes back, with its records set from the mapper result.
		return page.setRecords(baseMapper.selectHonorQuotaSchemePage(page, honorQuotaScheme));
	}

	@Override
	public HonorQuotaSchemeVO detailByTypeId(Long typeId) {
		return baseMapper.detailByTypeId(typeId);
	}
}
