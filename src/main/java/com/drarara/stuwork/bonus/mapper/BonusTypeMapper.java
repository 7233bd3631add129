package com.drarara.stuwork.bonus.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.bonus.entity.BonusType;
import com.drarara.stuwork.bonus.vo.BonusTypeDictVO;
import com.drarara.stuwork.bonus.vo.BonusTypeVO;
import com.drarara.stuwork.bonus.vo.NotBothBatchQueryVO;
import com.drarara.stuwork.bonus.vo.NotBothQueryVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springblade.core.tool.node.TreeNode;

/**
 * 奖助学金类型定义 Mapper 接口
 *
 */
public interface BonusTypeMapper extends BaseMapper<BonusType> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param bonusType
	 * @return
	 */
	List<BonusTypeVO> selectBonusTypePage(IPage page, BonusTypeVO bonusType);

	/**
	 * 启用
	 * @param ids
	 * @return
	 */
	boolean enable(String ids);

	/**
	 * 禁用
	 * @param ids
	 * @return
	 */
	boolean disable(String ids);

	BonusTypeVO selectDetailById(Long bonusTypeId);

	/**
	 * 根据奖助金批次id查询上级 所有奖金类型 count>0 则不能删除批次
	 * @param batchId
	 * @return
	 */
	List<BonusTypeVO> selectByBatchId(Long batchId);

	/**
	 * With a primitive int return, a null result makes MyBatis throw instead of returning a value.
	 */
	int checkUsed(Long id);

	List<BonusTypeVO> getExportData(@Param("query") BonusTypeVO bonusType);

	/**
	 * The ids are Strings, not Longs, and the XML reaches them as ids.
	 */
	List<BonusTypeVO> selectByIds(@Param("ids") List<String> ids);

	/**
	 * 根据学年和院系获取对应奖学金类型列表
	 * @param schoolYear
	 * @return
	 */
	List<BonusType> getConditionType(@Param("schoolYear")String schoolYear, @Param("excludeLevel") boolean excludeLevel);

	/**
	 * 根据学年和学期和院系获取对应奖学金类型列表
	 *
	 * @param schoolYear
	 * @param excludeLevel
	 * @param schoolTerm
	 * @return
	 */
	List<BonusTypeDictVO> getConditionTypeNew(String schoolYear, boolean excludeLevel, String schoolTerm);

	List<BonusTypeVO> allUsable( @Param("excludeLevel") boolean excludeLevel);
	/**
	 * 获取所有可用奖助学金类型
	 *
	 * @return
	 */
	List<BonusTypeVO> getAllBonusType();


	/**
	 * typeId is passed as a String, although other type ids in this mapper are Long.
	 */
	String queryEditable(@Param("schoolYear") String schoolYear,@Param("typeId") String typeId);

	/**
	 * A single row is expected; several rows with the same name make MyBatis throw
	 * TooManyResultsException.
	 */
	BonusTypeVO selectByName(@Param("name") String name);

	/**
	 * 根据奖助金名称获取最新奖金类型id
	 *
	 * @param bonusTypeName
	 * @return
	 */
	BonusType selectNationalBonusByName(@Param("name") String bonusTypeName);


	/**
	 * 荣誉分类树
	 * @param tenantId
	 * @return
	 */
	List<TreeNode> roleTree( String tenantId, String treeCategory,List<Long> deptIdList);

	/**
	 * 批次关联奖金类型数量
	 *
	 * @param bonusTypeId
	 * @return
	 */
	Integer batchRelationCount(@Param("bonusTypeId")Long bonusTypeId);


	/**
	 * Looks up one student; both this and the batch form below filter by schoolYear and
	 * acquiredBonusIds.
	 */
	List<NotBothQueryVO> getStudentAcquired(@Param("studentNo")String studentNo, @Param("schoolYear")String schoolYear, @Param("acquiredBonusIds")List<Long> acquiredBonusIds);

	/**
	 * Batch form of getStudentAcquired, keyed by a list of student numbers bound as studentNos.
	 */
	List<NotBothBatchQueryVO> getStudentAcquiredByAccounts(@Param("studentNos")List<String> studentNos, @Param("schoolYear")String schoolYear, @Param("acquiredBonusIds")List<Long> acquiredBonusIds);

	/**
	 * @param schoolYear 学年
	 * @param schoolTerm 学期
	 * @param bonusTypeIdList 奖助学金类型ids
	 * @param batchId 批次id
	 * @return 奖助学金类型信息
	 */
	List<BonusType> selectUsedBonusTypeBySchoolYearAndId(@Param("schoolYear")String schoolYear,
														 @Param("schoolTerm") String schoolTerm,
														 @Param("bonusTypeIdList") List<Long> bonusTypeIdList,
														 @Param("bonusBatchId") Long batchId);
}
