/*
 * Declares the MidInspection service: inherited BasicService operations, a paged query, deletion
 * by ids, and a receipt-time update for several records at once.
 */
package com.drarara.stuwork.training.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.MidInspection;
import com.drarara.stuwork.training.vo.MidInspectionVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 成果验收表 服务类
 *
 */
public interface IMidInspectionService extends BasicService<MidInspection> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param midInspectionVO
	 * @return
	 */
	IPage<MidInspectionVO> selectMidInspectionPage(IPage<MidInspectionVO> page, MidInspectionVO midInspectionVO);

	/**
	 * Returns an R response object for the delete instead of a boolean.
	 */
	R deleteByIds(List<Long> ids);

	/**
	 * Takes the same ids and time string as the mapper method of the same name, and returns a
	 * Boolean.
	 */
	Boolean updateReceiptTime(List<Long> ids, String receiveTime);
}
