/*
 * Serves check-in points through one mapper query. The paged search passes the caller's page,
 * while getByType reuses the same query with a null page and only the service type set.
 */
package com.drarara.stuwork.daily.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.LocationCheckIn;
import com.drarara.stuwork.daily.mapper.LocationCheckInMapper;
import com.drarara.stuwork.daily.service.ILocationCheckInService;
import com.drarara.stuwork.daily.vo.LocationCheckInVO;
import java.util.List;
import java.util.stream.Collectors;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.stereotype.Service;

/**
 * 日常服务签到位置表 服务实现类
 */
@Service
public class LocationCheckInServiceImpl extends BasicServiceImpl<LocationCheckInMapper, LocationCheckIn> implements ILocationCheckInService {

	@Override
	public IPage<LocationCheckInVO> selectLocationCheckInPage(IPage<LocationCheckInVO> page, LocationCheckInVO locationCheckIn) {
		return page.setRecords(baseMapper.selectLocationCheckInPage(page, locationCheckIn));
	}

	@Override
	public List<LocationCheckInVO> getByType(String type) {
		// A fresh VO leaves every other filter null, so only the service type narrows the query.
		LocationCheckInVO query = new LocationCheckInVO();
		query.setServiceType(type);
		// Passing null as the page asks the mapper for all matching rows without paging.
		return baseMapper.selectLocationCheckInPage(null, query);
	}

	@Override
	public boolean submitLocations(List<LocationCheckInVO> list) {
		// Each VO is copied into a plain entity, so VO-only fields are dropped; saveOrUpdateBatch
		// then inserts rows with no id and updates those whose id already exists.
		return saveOrUpdateBatch(list.stream().map(x -> BeanUtil.copy(x, LocationCheckIn.class)).collect(Collectors.toList()));
	}
}
