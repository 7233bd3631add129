package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.ApplyCondition;
import com.drarara.stuwork.support.entity.ConditionSet;
import com.drarara.stuwork.support.vo.ApplyScopeVO;
import com.drarara.stuwork.support.vo.ConditionCheckParamVO;
import com.drarara.stuwork.support.vo.ConditionCheckResultVO;
import com.drarara.stuwork.support.vo.ConditionSetDetailVO;
import com.drarara.stuwork.support.vo.ConditionSetVO;
import com.drarara.stuwork.support.vo.CrowdCoverResultVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 条件设置表 服务类
 *
 */
public interface IConditionSetService extends BasicService<ConditionSet> {

	/**
	 * 分页查询条件设置表
	 *
	 * @param page   分页对象
	 * @param conditionSet 查询对象
	 * @return IPage<ConditionSetVO>
	 */
	IPage<ConditionSetVO> selectConditionSetPage(IPage<ConditionSetVO> page, ConditionSetVO conditionSet);

	/**
	 * 保存条件设置
	 *
	 * @param conditionSetVO
	 */
	boolean saveConditionSet(ConditionSetVO conditionSetVO);

	/**
	 * 查询条件设置表和设置内容
	 *
	 * @param conditionSet
	 */
	ConditionSetVO getOneByCondition(ConditionSet conditionSet);

	/**
	 * 根据条件levelId查询条设置表下对应的的所有设置明细内容
	 *
	 * @param conditionSet 根据条件levelId查询条件明细
	 */
	List<ConditionSetDetailVO> getDetailByLevel(ConditionSet conditionSet);

	/**
	 * 选择条件适用的场景校验申请人是否符合
	 *
	 * @param param
	 */
	ConditionCheckResultVO checkCondition(ConditionCheckParamVO param);

	/**
	 * 选择条件适用的场景校验申请人是否符合
	 *
	 * @param param
	 */
	ConditionCheckResultVO checkConditionForLevel(ConditionCheckParamVO param);

	/**
	 * 删除条件设置表
	 *
	 * @param conditionSetVO
	 */
	boolean removeConditionSet(ConditionSetVO conditionSetVO);

	/**
	 * 生成描述
	 *
	 * @param vo
	 */
	String generatorConditionUnionName(ConditionSetVO vo);

	/**
	 * 获取申请适应范围
	 */
	List<ApplyScopeVO> getApplyScopeList(ApplyScopeVO applyScopeVO);

	/**
	 * @MethodName getMatchTotal
	 * @Description 获取条件集的适应人数
	 **/
	Integer getMatchTotal(ConditionCheckParamVO paramVO);

	/**
	 * @Description 校验人群覆盖条件设置的规则
	 * @Return ConditionCheckResultVO
	 */
	ConditionCheckResultVO checkCrowdCoverCondition(Long quotaLevelId);

	/**
	 * @Description 批量查询项目下所有条件集的详细参数信息
	 * @param bizCategory
	 * @param schemeId
	 */
	List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndItemId(String bizCategory, Long schemeId);

	/**
	 * @description 批量查询项目下所有条件集的（未设置参数的）条件
	 * @param bizCategory
	 * @param schemeId
	 */
	List<ApplyCondition> selectConditionsWithNoParamByBizCategoryAndItemId(String bizCategory, Long schemeId);

}
