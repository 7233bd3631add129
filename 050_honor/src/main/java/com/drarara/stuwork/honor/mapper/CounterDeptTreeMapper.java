package com.drarara.stuwork.honor.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.honor.vo.TempTreeVO;

import java.util.List;

/**
 * 部门树 Mapper 接口
 *
 */
public interface CounterDeptTreeMapper extends BaseMapper<TempTreeVO> {

	/**
	 * 根据所选的业务类型和部门id获取部门树
	 * @param deptId
	 * @param bonusTypes
	 * @return
	 */
	List<TempTreeVO> getCounterDeptTree(Long deptId, List<String> bonusTypes);

	/**
	 * 获取奖惩业务名称
	 * @param type
	 * @return
	 */
	String getBonusTypeRemark(String type);
}
