package com.drarara.stuwork.support.service.impl;

import com.drarara.stuwork.support.entity.WorkstudyUpStuType;
import com.drarara.stuwork.support.mapper.WorkstudyUpStuTypeMapper;
import com.drarara.stuwork.support.service.IWorkstudyUpStuTypeService;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 上报金额设置的学生类别 服务实现类
 */
@Service
public class WorkstudyUpStuTypeServiceImpl extends BasicServiceImpl<WorkstudyUpStuTypeMapper, WorkstudyUpStuType> implements IWorkstudyUpStuTypeService {
}
