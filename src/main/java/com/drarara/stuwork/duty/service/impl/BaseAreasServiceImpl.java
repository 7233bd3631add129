/*
 * Service for duty locations that passes a department id straight to the mapper query for its
 * areas, on top of inherited MyBatis-Plus CRUD.
 */
package com.drarara.stuwork.duty.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.duty.entity.BaseAreas;
import com.drarara.stuwork.duty.mapper.BaseAreasMapper;
import com.drarara.stuwork.duty.service.IBaseAreasService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 值班地点 服务实现类
 *
 */
@Service
public class BaseAreasServiceImpl extends ServiceImpl<BaseAreasMapper, BaseAreas> implements IBaseAreasService {

	@Override
	public List<BaseAreas> selectAreasByDeptId(Long deptId) {
		// No filtering here; the mapper query decides.
		return baseMapper.selectAreasByDeptId(deptId);
	}
}
