/*
 * Service contract for LeaveAndBackProp settings: delete by id, read and save a
 * LeaveAndBackPropVO, and find one record by approval code.
 */
package com.drarara.stuwork.daily.service;

import com.drarara.stuwork.daily.entity.LeaveAndBackProp;
import com.drarara.stuwork.daily.vo.LeaveAndBackPropVO;

import org.springblade.core.mp.basic.BasicService;

public interface ILeaveAndBackPropService extends BasicService<LeaveAndBackProp> {

	boolean deleteById(Long id);

	LeaveAndBackPropVO getPostApplyProp();

	boolean saveBaseProp(LeaveAndBackPropVO postApplyProp);

	LeaveAndBackProp selectByCode(String approvalCode);
}
