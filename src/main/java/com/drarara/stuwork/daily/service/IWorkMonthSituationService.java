/*
 * Service contract for monthly work situation records, adding to BasicService<WorkMonthSituation>
 * a paged query on a WorkMonthSituationVO filter and a single-id delete.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.WorkMonthSituation;
import com.drarara.stuwork.daily.vo.WorkMonthSituationVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * 本月工作情况 服务类
 *
 */
public interface IWorkMonthSituationService extends BasicService<WorkMonthSituation> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param workMonthSituation
	 * @return
	 */
	IPage<WorkMonthSituationVO> selectWorkMonthSituationPage(IPage<WorkMonthSituationVO> page, WorkMonthSituationVO workMonthSituation);

    /**
     * Returns a boolean for deleting one record by its id.
     */
    boolean deleteById(Long id);
}
