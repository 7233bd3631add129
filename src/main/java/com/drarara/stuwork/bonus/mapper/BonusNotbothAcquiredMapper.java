/*
 * Declares the MyBatis queries that maintain mutually exclusive awards around a
 * BonusNotbothAcquired parent record. They cover a paged list and detail view, award-type
 * dictionaries filtered by a BonusBatch and roleId, and id lookups that find awards conflicting
 * with a given type. Generic CRUD comes from BaseMapper<BonusNotbothAcquired>.
 */
package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusBatch;
import com.drarara.stuwork.bonus.entity.BonusNotbothAcquired;
import com.drarara.stuwork.bonus.vo.BonusNotbothAcquiredQueryParamVO;
import com.drarara.stuwork.bonus.vo.BonusNotbothAcquiredVO;
import com.drarara.stuwork.bonus.vo.BonusTypeDictVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 互斥奖项维护 Mapper 接口
 */
public interface BonusNotbothAcquiredMapper extends BaseMapper<BonusNotbothAcquired> {
	/**
	 * 互斥奖项维护查看列表
	 * @param query
	 * @return
	 */
	List<BonusNotbothAcquiredVO> selectBonusNotbothAcquiredPage(IPage page, @Param("query") BonusNotbothAcquiredQueryParamVO query);

	/**
	 * 已获得的奖项查看详情
	 * @param bonusNotbothAcquired
	 * @return
	 */
	BonusNotbothAcquiredVO selectBonusNotbothAcquiredDetail(BonusNotbothAcquired bonusNotbothAcquired);

	/**
	 * 查询所有数据字典已获得的奖项
	 * @return
	 */
	List<BonusTypeDictVO> searchBonusTypeDictDetail();

	/**
	 * 编辑查询已获奖项数据字典
	 * @param bonusBatch
	 * @return
	 */
	List<BonusTypeDictVO> searchBonusTypeDictBonusesDetail(@Param("query") BonusBatch bonusBatch, @Param("roleId") String roleId);

	/**
	 * 查询全部奖项数据字典
	 * @param bonusBatch
	 * @return
	 */
	List<BonusTypeDictVO> searchBonusTypeDict(@Param("query") BonusBatch bonusBatch, @Param("roleId") String roleId);

	/**
	 * 获取某个奖项下的已获得的冲突奖项id
	 * @param bonusTypeId
	 * @return
	 */
	List<Long> selectAcquiredBonusIdsByUnavailBonusId(@Param("unavailBonusId") Long bonusTypeId);

	List<Long> searchExcludeUnavailBonusProIds(@Param("sonBonusProIds") List<Long> sonBonusProIds, @Param("acquiredBonusTypeId") Long acquiredBonusTypeId);
}
