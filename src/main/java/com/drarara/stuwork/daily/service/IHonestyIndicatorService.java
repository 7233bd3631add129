/*
 * Extends BasicService CRUD for HonestyIndicator rows with paging, deletion by ids and a
 * uniqueness check that returns a HonestyIndicator rather than a flag.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.HonestyIndicator;
import com.drarara.stuwork.daily.vo.HonestyIndicatorVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 诚信值指标表 服务类
 */
public interface IHonestyIndicatorService extends BasicService<HonestyIndicator> {

	IPage<HonestyIndicatorVO> selectHonestyIndicatorPage(IPage<HonestyIndicatorVO> page, HonestyIndicatorVO honestyIndicator);

	/**
	 * Reports through an R result, which can carry a message when deletion is refused.
	 */
	R deleteByIds(List<Long> honestyIndicators);

	/**
	 * 是否唯一记录
	 * @param honestyIndicator
	 * @return
	 */
	HonestyIndicator isOnlyRecord (HonestyIndicator honestyIndicator);
}
