package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.vo.AllowanceBatchVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * Allowance batch service. The saveOrUpdate declared here takes an AllowanceBatchVO, so it
 * overloads the entity-typed saveOrUpdate inherited from BasicService and does not replace it.
 * Passing a plain AllowanceBatch entity calls the inherited method instead.
 */
public interface IAllowanceBatchService extends BasicService<AllowanceBatch> {

	/**
	  * @Description 助学金申请批次表分页信息
	  * @param page
	  * @param allowanceBatch
	  */
	IPage<AllowanceBatchVO> selectAllowanceBatchPage(IPage<AllowanceBatchVO> page, AllowanceBatchVO allowanceBatch);

	/**
	  * @Description 新增或修改助学金申请批次表
	  * @param allowanceBatch
	  */
	boolean saveOrUpdate(AllowanceBatchVO allowanceBatch);

	/**
	  * @Description 获取批次的申请项目
	  * @param batchId
	  * @return List<AllowanceItemVO>
	  */
	List<AllowanceItemVO> getQuotaItemByBatchId(String batchId);

	/**
	 * @Description 获取处理中的助学金批次
	 */
	List<AllowanceBatch> getHandleBatchList();
}
