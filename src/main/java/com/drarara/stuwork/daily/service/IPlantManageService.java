/*
 * Gives PlantManage rows a paged and an unpaged query that share the same PlantManageVO filter.
 * Deletion by ids answers with an R result.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.PlantManage;
import com.drarara.stuwork.daily.vo.PlantManageVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 植物管理表 服务类
 */
public interface IPlantManageService extends BasicService<PlantManage> {

	IPage<PlantManageVO> selectPlantManagePage(IPage<PlantManageVO> page, PlantManageVO plantManage);
	List<PlantManageVO> selectPlantManageList(PlantManageVO plantManage);

	R deleteByIds(List<Long> plantManages);
}
