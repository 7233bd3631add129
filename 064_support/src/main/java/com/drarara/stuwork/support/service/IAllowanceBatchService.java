/*
 * Defines the operations on allowance batches: a paged VO query, a save-or-update that accepts
 * AllowanceBatchVO, and a lookup that returns AllowanceItemVO rows for a batch id passed as a
 * String.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.vo.AllowanceBatchVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

public interface IAllowanceBatchService extends BasicService<AllowanceBatch> {

	IPage<AllowanceBatchVO> selectAllowanceBatchPage(IPage<AllowanceBatchVO> page, AllowanceBatchVO allowanceBatch);

	/**
	 * An overload, not an override: an argument statically typed as AllowanceBatchVO selects this
	 * method, while one typed as AllowanceBatch selects the inherited entity version.
	 */
	boolean saveOrUpdate(AllowanceBatchVO param);

    List<AllowanceItemVO> getQuotaItemByBatchId(String batchId);
}
