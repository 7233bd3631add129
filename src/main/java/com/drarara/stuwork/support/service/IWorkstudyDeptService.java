/*
 * Paged listing and single delete of work-study departments by id, plus a lookup that returns a
 * string for a department's principal users.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.WorkstudyDept;
import com.drarara.stuwork.support.vo.WorkstudyDeptVO;

import org.springblade.core.mp.basic.BasicService;

public interface IWorkstudyDeptService extends BasicService<WorkstudyDept> {

    IPage<WorkstudyDeptVO> selectWorkstudyDeptPage(IPage<WorkstudyDeptVO> page, WorkstudyDeptVO workstudyDept);

    boolean deleteById(Long id);

    String deptPrincipalsUser(Long deptId);
}
