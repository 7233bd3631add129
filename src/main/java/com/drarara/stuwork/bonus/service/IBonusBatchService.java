/*
 * Service contract for evaluation batches over BonusBatch. It adds paged and exported listings,
 * VO-based save and update, enable and disable switches, allocation, a removal check, and batch
 * lookups by school year and bonus type to the BasicService CRUD methods.
 */
package com.drarara.stuwork.bonus.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.excel.template.ExportBatchTemplate;
import com.drarara.stuwork.bonus.vo.BonusBatchQueryVO;
import com.drarara.stuwork.bonus.vo.BonusBatchSimpleQueryVO;
import com.drarara.stuwork.bonus.vo.BonusBatchVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 评定批次表 服务类
 *
 */
public interface IBonusBatchService extends BasicService<BonusBatch> {

	/**
	 * 分页查询
	 * @param page
	 * @param bonusBatchVO
	 * @return
	 */
	IPage<BonusBatchVO> selectBonusBatchPage(IPage<BonusBatchVO> page, BonusBatchVO bonusBatchVO);

	boolean saveVO(BonusBatchVO bonusBatchVO);

	BonusBatchVO getDetailById(BonusBatch bonusBatchVO);
	BonusBatchVO getDetailAndAllocationById(BonusBatch bonusBatch);

	/**
	 * Unlike saveVO, which returns a boolean, this method and saveOrUpdateVO return a Blade R
	 * wrapper. Callers therefore get a result object with status and message rather than a bare
	 * flag.
	 */
	R updateVOById(BonusBatchVO bonusBatchVO);

	boolean enable(Long id);
	boolean disable(Long id);

	R saveOrUpdateVO(BonusBatchVO bonusBatch);

	boolean allocation(BonusBatchVO bonusBatchVO);

	List<ExportBatchTemplate> getExportData(BonusBatchVO bonusBatchVO);

	int checkRemove(Long id);

	IPage<BonusTypeVO> getAllBonusTypeRelatedBatch(IPage<BonusTypeVO> page, BonusType bonusType);

    List<BonusBatch> selectBatchListBySchoolYearAndBonusTypeId(BonusBatchQueryVO bonusBatchVO);

    /**
     * Shares the BonusBatchQueryVO filter with the list query above but is declared to return a
     * single BonusBatch.
     */
    BonusBatch matchingBatchSchoolYearAndBonusTypeId(BonusBatchQueryVO bonusBatchVO);

	List<BonusBatch> getBonusesByTypeAndYear(BonusBatchSimpleQueryVO simpleQueryVO);

	/**
	 * Takes no filter argument, so any scope it applies comes from inside the implementation.
	 */
	List<BonusBatch> getHandleBatchList();
}
