/*
 * Serves planting areas as a paged list or a full list, both through the same mapper query, and
 * deletes them one id at a time with success and failure counts. Before querying, both list
 * methods wrap a non-blank queryKey in % signs on the caller's VO.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.PlantManage;
import com.drarara.stuwork.daily.mapper.PlantManageMapper;
import com.drarara.stuwork.daily.service.IPlantManageService;
import com.drarara.stuwork.daily.vo.PlantManageVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 种植区域管理 服务实现类
 *
 */
@Service
public class PlantManageServiceImpl extends BasicServiceImpl<PlantManageMapper, PlantManage> implements IPlantManageService {

	@Override
	public IPage<PlantManageVO> selectPlantManagePage(IPage<PlantManageVO> page, PlantManageVO plantManage) {
		if (StrUtil.isNotBlank(plantManage.getQueryKey())) {
			plantManage.setQueryKey("%" + plantManage.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectPlantManagePage(page, plantManage));
	}

	@Override
	public List<PlantManageVO> selectPlantManageList(PlantManageVO plantManage) {
		if (StrUtil.isNotBlank(plantManage.getQueryKey())) {
			// Same in-place wrapping as the paged query, so both list methods match on the same
			// pattern.
			plantManage.setQueryKey("%" + plantManage.getQueryKey() + "%");
		}
		// Reuses the paged mapper query with a null page, so the result is not cut to one page.
		return baseMapper.selectPlantManagePage(null, plantManage);
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		for (Long id : ids) {
			// A removal returning false is counted as a failure rather than stopping the loop.
			boolean res = deleteById(id);
			if (res) {
				cntSuccess += 1;
			} else {
				cntFail += 1;
			}
		}
		// Returns success with both counts, even when every removal failed.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 )", cntSuccess, cntFail));
	}

	@Transactional
	boolean deleteById(Long id){
		return this.removeById(id);
	}

}
