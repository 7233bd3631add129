/*
 * Service contract for batches: inherits the basic CRUD service and adds a paged batch listing.
 */
package com.drarara.stuwork.intl.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.intl.entity.IntlBatch;
import com.drarara.stuwork.intl.vo.IntlBatchVO;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 国际交换生批次 服务类
 * </p>
 *
 */
public interface IIntlBatchService extends BasicService<IntlBatch> {

	/**
	 * The implementation rewrites the caller's queryKey in place and returns the same page filled
	 * with records.
	 */
	IPage<IntlBatchVO> selectBatchPage(IPage<IntlBatchVO> page, IntlBatchVO batch);

}
