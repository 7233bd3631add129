package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.vo.BonusBatchQueryVO;
import com.drarara.stuwork.bonus.vo.BonusBatchSimpleQueryVO;
import com.drarara.stuwork.bonus.vo.BonusBatchVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.system.entity.Dict;

/**
 * 奖助学金评定批次 Mapper 接口
 */
public interface BonusBatchMapper extends BaseMapper<BonusBatch> {

	/**
	 * 分页 奖助学金评定批次
	 * @param page
	 * @param bonusBatch
	 * @return
	 */
	List<BonusBatchVO> selectBonusBatchPage(IPage page, @Param("bonusBatch") BonusBatchVO bonusBatch, @Param("roleId") String roleId);


	/**
	 * 详情 奖助学金评定批次
	 * @param id
	 * @return
	 */
	BonusBatchVO selectDetailById(Long id);

	BonusBatchVO getDetailAndAllocationById(Long id);

	List<BonusBatchVO> selectBonusNominatePage(IPage<Object> page, BonusBatchVO bonusBatch);

	/**
	 * 导出奖助学金评定批次
	 * @param query
	 * @return
	 */
	List<BonusBatchVO> getExportData(@Param("query") BonusBatchVO query, @Param("roleId") String roleId);

	/**
	 * 通过 奖助学金评定批次ids
	 * @param ids
	 * @return
	 */
	List<BonusBatchVO> selectByIds(@Param("ids") List<String> ids);

	/**
	 * 检查删除
	 * @param batchId
	 * @return
	 */
	int checkRemove(@Param("batchId") Long batchId);


	/**
	 * 获取批次关联的所有类型
	 * @param query
	 * @param account
	 * @return
	 */
	List<BonusTypeVO> getAllBonusTypeRelatedBatch(@Param("query") BonusType query, @Param("account") String account);


	List<BonusBatch> selectBatchListBySchoolYearAndBonusTypeId(BonusBatchQueryVO queryVO);


	/**
	 * Returns a single batch. MyBatis gives null when no row matches and throws when more than one
	 * does, so the query must match at most one.
	 */
	BonusBatch matchingBatchSchoolYearAndBonusTypeId(BonusBatchQueryVO queryVO);

	/**
	 * 根据类型ID和学年获取批次信息
	 * @param query 查询参数
	 * @return 批次列表
	 */
	List<BonusBatch> getBonusesByTypeAndYear(BonusBatchSimpleQueryVO query);

	List<BonusBatch> getHandleBatchList();

	Dict getDictDetail(@Param("query") Dict query);
}
