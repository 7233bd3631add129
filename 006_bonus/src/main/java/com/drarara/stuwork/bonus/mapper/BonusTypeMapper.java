/*
 * Declares the MyBatis queries for bonus evaluation items. They cover paging, enabling and
 * disabling, detail and usage checks, export, lookups by name or school year, and a role tree,
 * with generic CRUD from BaseMapper<BonusType>. Each method maps to its own statement and needs no
 * call order.
 */
package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.vo.BonusTypeDictVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.tool.node.TreeNode;

/**
 * 奖助学金评定项目表 Mapper 接口
 */
public interface BonusTypeMapper extends BaseMapper<BonusType> {

	/**
	 * 分页 奖助学金评定项目表
	 *
	 * @param page
	 * @param bonusType
	 * @return
	 */
	List<BonusTypeVO> selectBonusTypePage(IPage page, BonusTypeVO bonusType);

	/**
	 * 启用
	 *
	 * @param id
	 * @return
	 */
	boolean enable(String id);

	/**
	 * 停用
	 *
	 * @param id
	 * @return
	 */
	boolean disable(String id);

	/**
	 * 获取奖助学金评定项目表 详情
	 *
	 * @param bonusTypeId
	 * @return
	 */
	BonusTypeVO selectDetailById(Long bonusTypeId);

	/**
	 * 搜索批次下的奖助项目
	 *
	 * @param batchId
	 * @return
	 */
	List<BonusTypeVO> selectByBatchId(Long batchId);

	/**
	 * 检验是否使用过
	 *
	 * @param bonusTypeId
	 * @return
	 */
	int checkUsed(Long bonusTypeId);

	/**
	 * 导出奖助学金评定项目表
	 *
	 * @param query
	 * @return
	 */
	List<BonusTypeVO> getExportData(@Param("query") BonusTypeVO query);

	/**
	 * 通过 奖助学金评定项目表ids
	 *
	 * @param ids
	 * @return
	 */
	List<BonusTypeVO> selectByIds(@Param("ids") List<String> ids);


	List<BonusType> getConditionType(@Param("schoolYear") String schoolYear, @Param("excludeLevel") boolean excludeLevel );

	List<BonusTypeDictVO> getConditionTypeNew(String schoolYear, boolean excludeLevel, String roleId);
	List<BonusTypeVO> allUsable(@Param("excludeLevel") boolean excludeLevel);

	List<BonusTypeVO> getAllBonusType();

	/**
	 * Takes typeId as a String, though other methods here pass type ids as Long.
	 */
	String queryEditable(@Param("schoolYear") String schoolYear, @Param("typeId") String typeId);

	/**
	 * The return type is a single object, so MyBatis throws TooManyResultsException if the name
	 * matches more than one row.
	 */
	BonusTypeVO selectByName(@Param("name") String bonusName);

	BonusType selectNationalBonusByName(@Param("name") String bonusName);



	List<TreeNode> roleTree(String rootValue, String roleId, List<Long> unCheckedRole);



	Integer batchRelationCount(@Param("bonusTypeId") Long bonusTypeId);

	/**
	 * Binds acquiredBonusIds as a named list so the statement can filter by those ids for one
	 * student and school year.
	 */
	List<BonusType> getStudentAcquired(@Param("studentNo") String studentNo, @Param("schoolYear") String schoolYear,  @Param("acquiredBonusIds") List<Long> acquiredBonusIds);
}
