package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.support.entity.WorkstudyWagesCheck;

/**
 * 薪资发放审核(WorkstudyWagesCheck)表服务接口
 *
 *
 */
public interface IWorkstudyWagesCheckService extends IService<WorkstudyWagesCheck> {

}
