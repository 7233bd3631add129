/*
 * Stores and reads quota level rows for allowance schemes and department quota rows; the scheme
 * and detail services fill these rows and query them. It extends plain MyBatis-Plus ServiceImpl
 * and has no injected dependencies.
 */
package com.drarara.stuwork.support.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.support.entity.AllowanceQuotaLevel;
import com.drarara.stuwork.support.mapper.AllowanceQuotaLevelMapper;
import com.drarara.stuwork.support.service.IAllowanceQuotaLevelService;
import com.drarara.stuwork.support.vo.AllowanceQuotaLevelVO;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 补助档次名额 服务实现类
 *
 */
@Service
public class AllowanceQuotaLevelServiceImpl extends ServiceImpl<AllowanceQuotaLevelMapper, AllowanceQuotaLevel> implements IAllowanceQuotaLevelService {

	@Override
	public IPage<AllowanceQuotaLevelVO> selectAllowanceQuotaLevelPage(IPage<AllowanceQuotaLevelVO> page, AllowanceQuotaLevelVO allowanceQuotaLevel) {
		// Wraps the keyword in % for LIKE matching, which modifies the caller's VO.
		if (StrUtil.isNotBlank(allowanceQuotaLevel.getQueryKey())){
			allowanceQuotaLevel.setQueryKey("%"+allowanceQuotaLevel.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectAllowanceQuotaLevelPage(page, allowanceQuotaLevel));
	}

	@Override
	public List<AllowanceQuotaLevelVO> getAllowanceQuotaLevelList(AllowanceQuotaLevelVO allowanceQuotaLevel) {
		// Passes straight through to the mapper; callers filter by quotaId and itemId.
		return baseMapper.getAllowanceQuotaLevelList(allowanceQuotaLevel);
	}

}
