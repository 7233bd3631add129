/*
 * Service for expert re-registration time records, adding a paged query and a batch delete to the
 * generic CRUD inherited from BasicServiceImpl. Paging is done inside the mapper query, which
 * receives both the page object and the VO as its filter.
 */
package com.drarara.stuwork.training.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ExpertRegTime;
import com.drarara.stuwork.training.mapper.ExpertRegTimeMapper;
import com.drarara.stuwork.training.service.IExpertRegTimeService;
import com.drarara.stuwork.training.vo.ExpertRegTimeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;

/**
 * 专家重新登记时间 服务实现类
 *
 */
@Service
public class ExpertRegTimeServiceImpl extends BasicServiceImpl<ExpertRegTimeMapper, ExpertRegTime> implements IExpertRegTimeService {

	@Override
	public IPage<ExpertRegTimeVO> selectExpertRegTimePage(IPage<ExpertRegTimeVO> page, ExpertRegTimeVO expertRegTimeVO) {
		// The same IPage is passed to the mapper, where MyBatis-Plus uses it to limit and count
		// the query, and is then returned with the mapper's list set as its records.
		return page.setRecords(baseMapper.selectExpertRegTimePage(page, expertRegTimeVO));
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		// deleteLogic performs the framework's logical delete on every given id, and R.status
		// turns its boolean into a success or failure response.
		return R.status(deleteLogic(ids));
	}

}
