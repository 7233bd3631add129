package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceBatch;
import com.drarara.stuwork.support.vo.AllowanceBatchVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 生活补助批次 服务类
 *
 */
public interface IAllowanceBatchService extends BasicService<AllowanceBatch> {

	/**
	 * 分页查询生活补助批次
	 *
	 * @param page
	 * @param allowanceBatch
	 * @return
	 */
	IPage<AllowanceBatchVO> selectAllowanceBatchPage(IPage<AllowanceBatchVO> page, AllowanceBatchVO allowanceBatch);

	/**
	 * 生活补助批次的保存和修改
	 *
	 * @param allowanceBatchVO
	 * @return
	 */
	boolean saveOrUpdate(AllowanceBatchVO allowanceBatchVO);

	/**
	 * 生活补助批次配置获取名额分配结果
	 *
	 * @param id
	 * @return
	 */
	List<AllowanceItemVO> getQuotaItemByBatchId(String id);

	/**
	 * 获取批次流程节点
	 * @param itemId
	 * @return
	 */
	R<Map<String, Object>> getNodeListByTypeId(String itemId);
}
