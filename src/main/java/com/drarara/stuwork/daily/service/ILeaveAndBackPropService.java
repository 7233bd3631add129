package com.drarara.stuwork.daily.service;

import com.drarara.stuwork.daily.entity.LeaveAndBackProp;
import com.drarara.stuwork.daily.vo.LeaveAndBackPropVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

/**
 * 请假返校参数设置 服务类
 *
 */
public interface ILeaveAndBackPropService extends BasicService<LeaveAndBackProp> {
	/**
	 * 根据ID删除
	 *
	 * @return
	 */
    boolean deleteById(Long id);
	/**
	 * 获取请假补报设置
	 *
	 * @return
	 */
	LeaveAndBackPropVO getPostApplyProp();
	/**
	 * 保存请假返校日常设置
	 * @param leaveBackProp
	 * @return
	 */
	boolean saveBaseProp(LeaveAndBackPropVO leaveBackProp);

	/**
	 * 根据key返回value
	 * @param key
	 * @return
	 */
	LeaveAndBackProp selectByCode(String key);

	/**
	 * 根据多个key返回list
	 * @param keyList
	 * @return
	 */
	List<LeaveAndBackProp> selectListByCodes(List<String> keyList);
}
