/*
 * Serves the monthly work-situation reports: a paged list filtered by an optional keyword, and
 * deletion by id, with the remaining data access inherited from the base service.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.WorkMonthSituation;
import com.drarara.stuwork.daily.mapper.WorkMonthSituationMapper;
import com.drarara.stuwork.daily.service.IWorkMonthSituationService;
import com.drarara.stuwork.daily.vo.WorkMonthSituationVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 月度工作情况汇报 服务实现类
 *
 */
@Service
public class WorkMonthSituationServiceImpl extends BasicServiceImpl<WorkMonthSituationMapper, WorkMonthSituation> implements IWorkMonthSituationService {

	@Override
	public IPage<WorkMonthSituationVO> selectWorkMonthSituationPage(IPage<WorkMonthSituationVO> page, WorkMonthSituationVO workMonthSituation) {
		// The keyword is wrapped in % so the mapper can match it anywhere with LIKE; a blank key
		// is left as it is.
		if (StrUtil.isNotBlank(workMonthSituation.getQueryKey())) {
			workMonthSituation.setQueryKey("%" + workMonthSituation.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectWorkMonthSituationPage(page, workMonthSituation));
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deleteById(Long id) {
		return removeById(id);
	}


}
