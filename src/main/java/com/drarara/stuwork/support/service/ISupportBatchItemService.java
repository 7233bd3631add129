package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.support.entity.SupportBatchItem;
import com.drarara.stuwork.support.vo.SupportBatchItemVO;

import java.util.List;

/**
 * 所有补助Service服务接口类
 *
 */
public interface ISupportBatchItemService extends IService<SupportBatchItem> {


	/**
	 * 根据社会补助意向调查主表id获取所有补助名称
	 * @param batchId 社会补助意向调查主表id
	 * @return String
	 */
	String getItemNamesByBatchId(Long batchId);

	/**
	 * 根据supportBatchId返回SupportBatchItemVO的List
	 * @param batchId supportBatchId
	 * @return List<SupportBatchItemVO>
	 */
	List<SupportBatchItemVO> getItemsByBatchId(Long batchId);
}
