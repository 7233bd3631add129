package com.drarara.stuwork.honor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorBatch;
import com.drarara.stuwork.honor.excel.template.ExportHonorBatchTemplate;
import com.drarara.stuwork.honor.vo.HonorBatchVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 获奖批次 服务类
 * 
 */
public interface IHonorBatchService extends BasicService<HonorBatch> {

	/**
	 * 获奖批次 分页
	 *
	 * @param page
	 * @param honorBatch
	 * @return
	 */
	IPage<HonorBatchVO> selectHonorBatchPage(IPage<HonorBatchVO> page, HonorBatchVO honorBatch);

	/**
	 * 获奖批次 分页
	 *
	 * @param page
	 * @param honorBatch
	 * @return
	 */
	IPage<HonorBatchVO> selectHonorBatchListVOPage(IPage<HonorBatchVO> page, HonorBatch honorBatch);

	/**
	 * 获取明细
	 * @param id
	 * @return
	 */
	public HonorBatchVO selectDetailById(Long id);

	/**
	 * 保存定制
	 * @param honorBatch
	 * @return
	 */
	public boolean customSave(HonorBatchVO honorBatch);

	/**
	 * 批量删除
	 * @param ids
	 * @return
	 */
	public R removeByIds(List<Long> ids);

	/**
	 * 统计批次的申请数
	 * @param batchId
	 * @return
	 */
	public int applyCount(Long batchId);

	/**
	 * 导出
	 * @param honorBatch
	 * @return
	 */
	public List<ExportHonorBatchTemplate> getExportData(HonorBatchVO honorBatch);
}
