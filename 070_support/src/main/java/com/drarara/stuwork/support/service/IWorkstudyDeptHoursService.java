/*
 * Builds the department work-hours tree for a tenant, on top of the inherited single-table service
 * for WorkstudyDeptHours.
 */
package com.drarara.stuwork.support.service;

import com.drarara.stuwork.support.entity.WorkstudyDeptHours;
import com.drarara.stuwork.support.vo.WorkstudyDeptHoursVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;

public interface IWorkstudyDeptHoursService extends BasicService<WorkstudyDeptHours> {

    List<WorkstudyDeptHoursVO> tree(String tenantId);
}
