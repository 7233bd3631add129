/*
 * Builds PlantAdministratorVO view objects from PlantAdministrator entities by copying properties,
 * with no lookups or derived fields.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.PlantAdministrator;
import com.drarara.stuwork.daily.vo.PlantAdministratorVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 寝室管理人员 包装类,返回视图层所需的字段
 *
 */
public class PlantAdministratorWrapper extends BaseEntityWrapper<PlantAdministrator, PlantAdministratorVO>  {

	public static PlantAdministratorWrapper build() {
		return new PlantAdministratorWrapper();
 	}

	@Override
	public PlantAdministratorVO entityVO(PlantAdministrator plantAdministrator) {
		// BeanUtil.copy maps same-named properties; requireNonNull turns a null result into a
		// NullPointerException.
		PlantAdministratorVO plantAdministratorVO = Objects.requireNonNull(BeanUtil.copy(plantAdministrator, PlantAdministratorVO.class));

		return plantAdministratorVO;
	}


}
