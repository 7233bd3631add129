package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.excel.template.ExportBatchTemplate;
import com.drarara.stuwork.bonus.vo.BonusBatchVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 加分批次 服务类
 *
 */
public interface IBonusBatchService extends BasicService<BonusBatch> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param bonusBatch
	 * @return
	 */
	IPage<BonusBatchVO> selectBonusBatchPage(IPage<BonusBatchVO> page, BonusBatchVO bonusBatch);

	/**
	 * 保存
	 *
	 * @param bonusBatch
	 * @return
	 */
	boolean saveVO(BonusBatchVO bonusBatch);

	/**
	 * 详情
	 *
	 * @param bonusBatch
	 * @return
	 */
	BonusBatchVO getDetailById(BonusBatch bonusBatch);

	/**
	 * 详情
	 *
	 * @param bonusBatch
	 * @return
	 */
	BonusBatchVO getDetailAndAllocationById(BonusBatch bonusBatch);

	/**
	 * 修改
	 *
	 * @param bonusBatch
	 * @return
	 */
	R updateVOById(BonusBatchVO bonusBatch);

	/**
	 * 启用
	 *
	 * @param id
	 * @return
	 */
	boolean enable(Long id);

	/**
	 * 禁用
	 *
	 * @param id
	 * @return
	 */
	boolean disable(Long id);

	/**
	 * 新增或修改
	 *
	 * @param bonusBatch
	 * @return
	 */
	R saveOrUpdateVO(BonusBatchVO bonusBatch);

	/**
	 * 保存
	 *
	 * @param bonusBatch
	 * @return
	 */
	boolean allocation(BonusBatchVO bonusBatch);

	/**
	 * 导出
	 *
	 * @param bonusBatch
	 * @return
	 */
	List<ExportBatchTemplate> getExportData(BonusBatchVO bonusBatch);

	/**
	 * 检查是否有被加分配置使用
	 *
	 * @param id
	 * @return
	 */
	int checkRemove(Long id);

	/**
	 * 获取批次关联项
	 *
	 * @param page
	 * @param bonusBatchVo
	 * @return
	 */
	IPage<BonusTypeVO> getAllBonusTypeRelatedBatch(IPage<BonusTypeVO> page, BonusType bonusBatchVo);

}
