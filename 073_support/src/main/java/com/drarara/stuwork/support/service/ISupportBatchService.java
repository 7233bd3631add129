/*
 * Declares the service for support batches. It covers detail lookup, paged and list queries,
 * general, poverty and quantization save-or-update, removal and a duplicate check, all built on
 * BasicService typed to SupportBatch.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 资助批次 服务类
 *
 */
public interface ISupportBatchService extends BasicService<SupportBatch> {
	/**
	 * Takes the SupportBatch entity and returns the SupportBatchVO view.
	 */
	SupportBatchVO getDetail(SupportBatch supportBatch);

	/**
	 * 分页查询资助批次
	 *
	 * @param page
	 * @param supportBatchVO
	 * @return
	 */
	IPage<SupportBatchVO> selectSocialBatchPage(IPage<SupportBatchVO> page, SupportBatchVO supportBatchVO);

	List<SupportBatchVO> selectSocialBatchList(SupportBatchVO suppportBatchVO);

	boolean batchSaveOrUpdate(SupportBatchVO supportBatchVO);

	/**
	 * Takes a list of ids and reports through R, unlike the save methods, which return booleans.
	 */
	R removeBatch(List<Long> ids);

	/**
	 * Takes the batch name together with the record id and the item id, and answers only with a
	 * boolean.
	 */
	boolean repeatCheck(String batchName,Long id, Long item);

	/**
	 * 贫困申请批次保存或修改
	 *
	 * @param supportBatch
	 * @return
	 */
	boolean povertyBatchSaveOrUpdate(SupportBatchVO supportBatch);

	/**
	 * 量化考评批次保存或修改
	 *
	 * @param supportBatch
	 * @return
	 */
	boolean quantizationBatchSaveOrUpdate(SupportBatchVO supportBatch);

	/**
	 * 根据itemId按照时间降序查询最新批次
	 * @param itemId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	List<SupportBatchVO> batchListByItemId(Long itemId, String startTime, String endTime);

}
