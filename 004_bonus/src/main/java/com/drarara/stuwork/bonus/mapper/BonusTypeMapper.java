package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.tool.node.TreeNode;

/**
 * <p>
 * 奖学金类型 Mapper 接口
 * </p>
 *
 */
public interface BonusTypeMapper extends BaseMapper<BonusType> {

	/**
	 * 获取奖学金种类分页列表
	 * @param page 分页
	 * @param bonusType 奖学金种类对象
	 * @return 分页列表
	 */
	List<BonusTypeVO> selectBonusTypePage(IPage page, BonusTypeVO bonusType);

	/**
	 * 设置状态可用
	 * @param id 奖学金种类 ID
	 * @return 是否成功
	 */
	boolean enable(String id);

	/**
	 * 设置状态不可用
	 * @param id 奖学金种类 ID
	 * @return 是否成功
	 */
	boolean disable(String id);

	/**
	 * 通过 ID 获取奖学金种类详情
	 * @param id ID
	 * @return 奖学金种类详情
	 */
	BonusTypeVO selectDetailById(Long id);

	/**
	 * 通过批次 ID 获取奖学金种类列表
	 * @param batchId 批次 ID
	 * @return 种类列表
	 */
	List<BonusTypeVO> selectByBatchId(Long batchId);

	/**
	 * 使用情况校验
	 * @param bonusTypeId 奖学金 ID
	 * @return 校验结果
	 */
	int checkUsed(Long bonusTypeId);

	/**
	 * 根据查询条件获取导出数据
	 * 	@param query 查询条件
	 * 	@return 条件数据
	 */
	List<BonusTypeVO> getExportData(@Param("query") BonusTypeVO query);

	/**
	 * 根据ID列表获取详情
	 * 	@param ids 奖学金种类 ID
	 * 	@return 列表
	 */
	List<BonusTypeVO> selectByIds(@Param("ids") List<String> ids);

	/**
	 * The school year and excludeLevel are both bound by name. excludeLevel is a flag the XML uses
	 * to drop level-based types.
	 */
	List<BonusType> getConditionType(@Param("schoolYear") String schoolYear, @Param("excludeLevel") boolean excludeLevel);

	List<BonusTypeVO> allUsable(@Param("excludeLevel") boolean excludeLevel);

	List<BonusTypeVO> getAllBonusType();

	String queryEditable(@Param("schoolYear") String schoolYear, @Param("typeId") String typeId);

	/**
	 * A single-object return, so duplicate names make MyBatis throw TooManyResultsException. No
	 * match gives null.
	 */
	BonusTypeVO selectByName(@Param("name") String name);

	/**
	 * Same single-row rule as selectByName.
	 */
	BonusType selectNationalBonusByName(@Param("name") String name);

	List<TreeNode> roleTree(String tenantId, String type, List<Long> roleIds);

	/**
	 * Counts the batch relations for a type, bound under the name "bonusTypeId".
	 */
	Integer batchRelationCount(@Param("bonusTypeId") Long bonusTypeId);
}
