/*
 * Adds two operations for PlantAdministrator rows to BasicService CRUD: a paged query filtered by
 * a PlantAdministratorVO, and deletion by a list of ids that answers with an R result.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.PlantAdministrator;
import com.drarara.stuwork.daily.vo.PlantAdministratorVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 植物管理员表 服务类
 */
public interface IPlantAdministratorService extends BasicService<PlantAdministrator> {

	IPage<PlantAdministratorVO> selectPlantAdministratorPage(IPage<PlantAdministratorVO> page, PlantAdministratorVO plantAdministrator);

	R deleteByIds(List<Long> plantAdministrators);
}
