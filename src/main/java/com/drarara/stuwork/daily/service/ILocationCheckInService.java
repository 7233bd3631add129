/*
 * Service contract for check-in points: a paged search, a lookup by service type and a batch save
 * of new or changed points, implemented by LocationCheckInServiceImpl.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.LocationCheckIn;
import com.drarara.stuwork.daily.vo.LocationCheckInVO;
import java.util.List;
import org.springblade.core.mp.basic.BasicService;

/**
 * 日常服务签到位置表 服务类
 */
public interface ILocationCheckInService extends BasicService<LocationCheckIn> {

	/**
	 * Returns the same page passed in, with its records filled.
	 */
	IPage<LocationCheckInVO> selectLocationCheckInPage(IPage<LocationCheckInVO> page, LocationCheckInVO locationCheckIn);

	/**
	 * 指定服务类型的签到位置
	 */
	List<LocationCheckInVO> getByType(String type);

	/**
	 * 新增或修改签到位置
	 */
	boolean submitLocations(List<LocationCheckInVO> list);
}
