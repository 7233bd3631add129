/*
 * Converts PlantManage entities into PlantManageVO objects with a plain property copy.
 */
package com.drarara.stuwork.daily.wrapper;

import com.drarara.stuwork.daily.entity.PlantManage;
import com.drarara.stuwork.daily.vo.PlantManageVO;

import java.util.Objects;

import org.springblade.core.mp.support.BaseEntityWrapper;
import org.springblade.core.tool.utils.BeanUtil;

/**
 * 寝室分配设置 包装类,返回视图层所需的字段
 *
 */
public class PlantManageWrapper extends BaseEntityWrapper<PlantManage, PlantManageVO>  {

	public static PlantManageWrapper build() {
		return new PlantManageWrapper();
 	}

	@Override
	public PlantManageVO entityVO(PlantManage plantManage) {
		// Matching properties are copied into a new VO, and requireNonNull throws if the copy
		// yields null.
		PlantManageVO plantManageVO = Objects.requireNonNull(BeanUtil.copy(plantManage, PlantManageVO.class));

		return plantManageVO;
	}


}
