package com.drarara.stuwork.support.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.support.entity.WorkstudyWagesCheck;
import com.drarara.stuwork.support.mapper.WorkstudyWagesCheckMapper;
import com.drarara.stuwork.support.service.IWorkstudyWagesCheckService;

import org.springframework.stereotype.Service;

/**
 * 勤工助学-学生工资确认 服务实现类
 *
 */
@Service
public class WorkstudyWagesCheckServiceImpl extends ServiceImpl<WorkstudyWagesCheckMapper, WorkstudyWagesCheck>  implements IWorkstudyWagesCheckService {

}
