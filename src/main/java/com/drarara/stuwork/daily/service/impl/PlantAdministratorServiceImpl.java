/*
 * Serves paged lists of planting-area administrators and deletes them one id at a time, reporting
 * how many removals succeeded and failed. Before the mapper runs, the paged query wraps a
 * non-blank queryKey in % signs on the caller's VO.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.PlantAdministrator;
import com.drarara.stuwork.daily.mapper.PlantAdministratorMapper;
import com.drarara.stuwork.daily.service.IPlantAdministratorService;
import com.drarara.stuwork.daily.vo.PlantAdministratorVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 种植区域管理人员 服务实现类
 *
 */
@Service
public class PlantAdministratorServiceImpl extends BasicServiceImpl<PlantAdministratorMapper, PlantAdministrator> implements IPlantAdministratorService {

	@Override
	public IPage<PlantAdministratorVO> selectPlantAdministratorPage(IPage<PlantAdministratorVO> page, PlantAdministratorVO plantAdministrator) {
		if (StrUtil.isNotBlank(plantAdministrator.getQueryKey())) {
			// The VO is modified in place, so reusing the same object wraps the key again.
			plantAdministrator.setQueryKey("%" + plantAdministrator.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectPlantAdministratorPage(page, plantAdministrator));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		for (Long id : ids) {
			// A removal returning false counts as a failure, and the loop continues with the next
			// id.
			boolean res = deleteById(id);
			if (res) {
				cntSuccess += 1;
			} else {
				cntFail += 1;
			}
		}
		// Always a success result carrying both counts; for example, three ids with one not
		// removed gives 删除2条，失败1条.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ", cntSuccess, cntFail));
	}

	@Transactional
	boolean deleteById(Long id){
		return this.removeById(id);
	}

}
