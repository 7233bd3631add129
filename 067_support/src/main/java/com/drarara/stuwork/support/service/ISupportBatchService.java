package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 学生助学批次表 服务类
 */
public interface ISupportBatchService extends BasicService<SupportBatch> {

	/**
	 * 获取详情
	 * @param supportBatch
	 * @return
	 */
	SupportBatchVO getDetail(SupportBatch supportBatch);


	/**
	 * Paged query of social support batches, filtered by the fields set on the given VO.
	 */
	IPage<SupportBatchVO> selectSocialBatchPage(IPage<SupportBatchVO> page, SupportBatchVO supportBatchVO);


	/**
	 * Unpaged counterpart of selectSocialBatchPage, returning every matching batch as a list.
	 */
	List<SupportBatchVO> selectSocialBatchList(SupportBatchVO supportBatch);

	/**
	 * 保存社会助学金批次
	 * @param supportBatchVO
	 * @return
	 */
	boolean batchSaveOrUpdate(SupportBatchVO supportBatchVO);

	/**
	 * 删除批次以及关联表中的数据
	 * @param ids
	 * @return
	 */
	R removeBatch(List<Long> ids);

	/**
	 * 批次重复校验方法
	 * @param name
	 * @param schoolYear
	 * @param id
	 * @return
	 */
	boolean repeatCheck(String name, Long schoolYear, Long id);

	/**
	 * 保存特困批次
	 * @param supportBatchVO
	 * @return
	 */
	boolean povertyBatchSaveOrUpdate(SupportBatchVO supportBatchVO);

	/**
	 * 保存定量批次
	 *
	 * @param supportBatchVO
	 * @return
	 */
	boolean quantizationBatchSaveOrUpdate(SupportBatchVO supportBatchVO);
}
