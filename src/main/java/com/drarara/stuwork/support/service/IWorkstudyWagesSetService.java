/*
 * Service contract for work-study wage reporting settings, including lookups by filter and by the
 * current date.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyWagesSet;
import com.drarara.stuwork.support.vo.WorkstudyWagesSetVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

public interface IWorkstudyWagesSetService extends BasicService<WorkstudyWagesSet> {

	/**
	 * Paged search of settings by the view filter.
	 */
	IPage<WorkstudyWagesSetVO> selectWorkstudyWagesSetPage(IPage<WorkstudyWagesSetVO> page, WorkstudyWagesSetVO workstudyWagesSet);

	/**
	 * Batch delete whose outcome comes back as an R result.
	 */
	R deleteByIds(List<Long> ids);

	/**
	 * Overrides the inherited saveOrUpdate declaration for this entity type.
	 */
	@Override
	boolean saveOrUpdate(WorkstudyWagesSet workstudyWagesSet);

	/**
	 * Unpaged list of settings matching the view filter, returned as entities rather than view
	 * objects.
	 */
	List<WorkstudyWagesSet> getList(WorkstudyWagesSetVO workstudyWagesSetVO);

	/**
	 * 上报起止日期包含今天的薪酬上报设置
	 */
	List<WorkstudyWagesSet> getListByNow();

}
