package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 资助项目批次 服务类
 *
 */
public interface ISupportBatchService extends BasicService<SupportBatch> {

	/**
	 * 获取资助批次详情
	 *
	 * @param batch
	 * @return
	 */
	SupportBatchVO getDetail(SupportBatch batch);

	/**
	 * 获得资助项目批次分页
	 *
	 * @param page
	 * @param batch
	 * @return
	 */
	IPage<SupportBatchVO> selectSocialBatchPage(IPage<SupportBatchVO> page, SupportBatchVO batch);

	/**
	 * 获得查询参数项目 对应的批次名称
	 *
	 * @param entity
	 * @return
	 */
	List<SupportBatchVO> selectSocialBatchList(SupportBatchVO entity);

	/**
	 * 资助项目批次 保存或更新
	 *
	 * @param batch
	 * @return
	 */
	boolean batchSaveOrUpdate(SupportBatchVO batch);

	/**
	 * 逻辑删除资助配置批次
	 *
	 * @param
	 * @return
	 */
	R removeBatch(List<Long> ids);

	/**
	 * 资助配置重复性校验
	 *
	 * @param batchName
	 * @param id
	 * @param itemId
	 * @return
	 */
	boolean repeatCheck(String batchName, Long id, Long itemId);

	/**
	 * 困难生资助配置保存操作
	 *
	 * @param batchVO
	 * @return
	 */
	boolean povertyBatchSaveOrUpdate(SupportBatchVO batchVO);

	/**
	 * 量化测评配置保存操作
	 *
	 * @param batchVO
	 * @return
	 */
	boolean quantizationBatchSaveOrUpdate(SupportBatchVO batchVO);

	/**
	 * 根据项目ID获取当前学年下批次
	 *
	 * @param itemId
	 * @param schoolYear
	 * @param term
	 * @return
	 */
	List<SupportBatchVO> batchListByItemId(Long itemId, String schoolYear, String term);

	/**
	 * 获取批次流程节点信息
	 * @param batchCategory
	 * @return
	 */
	R<Map<String, Object>> getNodeListByBatchCategory(String batchCategory);
}
