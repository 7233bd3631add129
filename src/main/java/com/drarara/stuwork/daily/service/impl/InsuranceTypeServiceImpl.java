/*
 * Pages insurance types through the mapper, wrapping a non-blank query key for LIKE matching. It
 * deletes a type by id inside a transaction that rolls back on any exception.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.InsuranceType;
import com.drarara.stuwork.daily.mapper.InsuranceTypeMapper;
import com.drarara.stuwork.daily.service.IInsuranceTypeService;
import com.drarara.stuwork.daily.vo.InsuranceTypeVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学生保险项目管理 服务实现类
 **/
@Service
public class InsuranceTypeServiceImpl extends BasicServiceImpl<InsuranceTypeMapper, InsuranceType> implements IInsuranceTypeService {

	@Override
	public IPage<InsuranceTypeVO> selectInsuranceTypePage(IPage<InsuranceTypeVO> page, InsuranceTypeVO insuranceType) {
		// Turns "abc" into "%abc%" on the caller's VO. A blank key is left unchanged.
		if (StrUtil.isNotBlank(insuranceType.getQueryKey())) {
			insuranceType.setQueryKey("%" + insuranceType.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectInsuranceTypePage(page, insuranceType));
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deleteById(Long id) {
		return removeById(id);
	}
}
