/*
 * Serves paged queries of outcome-type project records by passing the page and a VO, used as the
 * filter, to the mapper and attaching the rows it returns.
 */
package com.drarara.stuwork.daily.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.OutcomeInfo;
import com.drarara.stuwork.daily.mapper.OutcomeInfoMapper;
import com.drarara.stuwork.daily.service.IOutcomeInfoService;
import com.drarara.stuwork.daily.vo.OutcomeInfoVO;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 产出类型 项目信息表 服务实现类
 */
@Service
public class OutcomeInfoServiceImpl extends BasicServiceImpl<OutcomeInfoMapper, OutcomeInfo> implements IOutcomeInfoService {

	@Override
	public IPage<OutcomeInfoVO> selectOutcomeInfoPage(IPage<OutcomeInfoVO> page, OutcomeInfoVO outcomeInfo) {
		// The same page instance comes back, now holding the mapper's records.
		return page.setRecords(baseMapper.selectOutcomeInfoPage(page, outcomeInfo));
	}

}
