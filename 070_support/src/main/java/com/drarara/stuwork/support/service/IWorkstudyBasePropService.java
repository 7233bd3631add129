/*
 * Declares the work-study base configuration service. It looks up one parameter row by its code
 * and reads three parameter groups as view objects: post application window, on-duty limits and
 * work-hour allocation. It joins those groups into one configuration, gives a yes/no post
 * application check built on the application group, and saves all groups back.
 */
package com.drarara.stuwork.support.service;

import com.drarara.stuwork.support.entity.WorkstudyBaseProp;
import com.drarara.stuwork.support.vo.WorkstudyAllocateWorkhoursPropVO;
import com.drarara.stuwork.support.vo.WorkstudyBaseCfgVO;
import com.drarara.stuwork.support.vo.WorkstudyPostApplyPropVO;
import com.drarara.stuwork.support.vo.WorkstudyStudentOndutyPropVO;

import org.springblade.core.mp.basic.BasicService;

public interface IWorkstudyBasePropService extends BasicService<WorkstudyBaseProp> {

    /**
     * 查询基本配置参数
     * @return
     */
    WorkstudyBaseCfgVO detail();

    /**
     * 是否可以申请岗位
     * @return
     */
    boolean canApplyPost();

    /**
     * 根据propCode查询参数
     * @param propCode
     * @return
     */
    WorkstudyBaseProp selectByCode(String propCode);

    /**
     * 查询岗位申请配置参数
     * @return
     */
    WorkstudyPostApplyPropVO getPostApplyProp();

    /**
     * 查询学生在岗限制参数
     * @return
     */
    WorkstudyStudentOndutyPropVO getOndutyProp();

    /**
     * 查询工时分配配置参数
     * @param withDeptDetai
     * @return
     */
    WorkstudyAllocateWorkhoursPropVO getAllocateWorkhoursProp(Boolean withDeptDetai);

    /**
     * 保存系统基本参数
     * @param propVO
     */
    void saveBaseProp(WorkstudyBaseCfgVO propVO);
}
