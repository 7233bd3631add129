package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.honor.vo.CrowdCoverParamVO;
import com.drarara.stuwork.honor.vo.CrowdCoverResultVO;
import com.drarara.stuwork.honor.vo.TempTreeVO;
import com.drarara.stuwork.support.entity.ApplyCondition;

import java.util.List;

public interface CounterDeptTreeMapper extends BaseMapper<TempTreeVO> {

	List<TempTreeVO> getCounterDeptTree(Long deptId, List<CrowdCoverParamVO> crowdCoverParamVO);

	/**
	 * 获取类型备注信息
	 * @param type
	 * @return
	 */
	String getBonusTypeRemark(String type);

	/**
	 * This method takes the student filter first and the department id second, the reverse of
	 * getCounterDeptTree.
	 */
	Integer selectSchoolStudentCount(List<CrowdCoverParamVO> studentWhere, Long deptId);

	/**
	 * 根据类型和方案ID查询该类型配置的参数详情
	 * @param bizCategory 类型
	 * @param itemId 方案ID
	 * @return List<CrowdCoverResultVO> 结果列表
	 */
	List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndItemId(String bizCategory, Long itemId);

	/**
	 * 根据类型和方案ID查询未配置参数的条件列表
	 * @param bizCategory 类型
	 * @param itemId 方案ID
	 * @return List<ApplyCondition> 结果列表
	 */
	List<ApplyCondition> selectConditionsWithNoParamByBizCategoryAndItemId(String bizCategory, Long itemId);

	List<TempTreeVO> getCounterDeptTreeList(Long deptId);
}
