/*
 * Declares the ExpertRegTime service: inherited BasicService operations, a paged query that takes
 * and returns an IPage, and a deletion by id list.
 */
package com.drarara.stuwork.training.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ExpertRegTime;
import com.drarara.stuwork.training.vo.ExpertRegTimeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 重新登记时间 服务类
 *
 */
public interface IExpertRegTimeService extends BasicService<ExpertRegTime> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param expertRegTimeVO
	 * @return
	 */
	IPage<ExpertRegTimeVO> selectExpertRegTimePage(IPage<ExpertRegTimeVO> page, ExpertRegTimeVO expertRegTimeVO);

	/**
	 * Deletes by a list of ids and returns an R response object rather than a plain boolean.
	 */
	R deleteByIds(List<Long> ids);
}
