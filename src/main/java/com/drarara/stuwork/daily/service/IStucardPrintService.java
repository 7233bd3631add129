/*
 * Extends BasicService CRUD for StucardPrint rows with a paged query, deletion by ids and a
 * save-or-update that works from a StucardPrintVO.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.StucardPrint;
import com.drarara.stuwork.daily.vo.StucardPrintVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 学生证打印记录表 服务类
 */
public interface IStucardPrintService extends BasicService<StucardPrint> {

	IPage<StucardPrintVO> selectStucardPrintPage(IPage<StucardPrintVO> page, StucardPrintVO stucardPrintVO);

	R deleteByIds(List<Long> stucardPrints);

	/**
	 * Takes the VO instead of the StucardPrint entity, so it differs from the saveOrUpdate
	 * inherited from BasicService.
	 */
	boolean saveOrUpdateStucardPrint(StucardPrintVO stucardPrint);
}
