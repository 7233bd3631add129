package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.vo.BonusBatchVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 奖学金批次 Mapper 接口
 * </p>
 *
 */
public interface BonusBatchMapper extends BaseMapper<BonusBatch> {

	/**
	 * 获取分页列表
	 *
	 * @param bonusBatch 查询条件
	 * @return 分页对象
	 */
	List<BonusBatchVO> selectBonusBatchPage(IPage page, @Param("bonusBatch") BonusBatchVO bonusBatch, @Param("roleId") String roleId);

	/**
	 * 通过 ID 获取批次详情
	 *
	 * @param id id
	 * @return 详情
	 */
	BonusBatchVO selectDetailById(Long id);

    /**
     * 通过 ID 获取批次详情(包含批次-名额-奖学金种类)
     * @param id id
     * @return 详情
     */
	BonusBatchVO getDetailAndAllocationById(Long id);

    List<BonusBatchVO> selectBonusNominatePage(IPage<Object> page, BonusBatchVO queryParam);

	/**
	 * 根据页查询条件 获取批次导出数据
	 * @param query 查询条件
	 * @param roleId 用户角色
	 * @return 导出数据
	 */
	List<BonusBatchVO> getExportData(@Param("query") BonusBatchVO query, @Param("roleId") String roleId);

	/**
	 * 根据批次IDs查询
	 * @param ids 批次IDs
	 * @return 批次-VO对象
	 */
	List<BonusBatchVO> selectByIds(@Param("ids") List<String> ids);

	/**
	 * 删除前的判断
	 * @param batchId 批次id
	 * @return 判断结果
	 */
	int checkRemove(@Param("batchId") Long batchId);

	/**
	 * 根据用户账号获取关联批次的奖学金种类
	 * @param page 分页参数
	 * @param query 查询条件
	 * @param account 用户账号
	 * @return 奖学金种类信息
	 */
	List<BonusTypeVO> getAllBonusTypeRelatedBatch(IPage page, @Param("query") BonusType query, @Param("account")String account);
}
