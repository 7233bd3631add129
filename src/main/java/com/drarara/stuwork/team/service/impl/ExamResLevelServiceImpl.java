package com.drarara.stuwork.team.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.team.entity.ExamResLevel;
import com.drarara.stuwork.team.mapper.ExamResLevelMapper;
import com.drarara.stuwork.team.service.IExamResLevelService;

import org.springframework.stereotype.Service;

/**
 * 考核等级 服务实现类
 */
@Service
public class ExamResLevelServiceImpl extends ServiceImpl<ExamResLevelMapper, ExamResLevel> implements IExamResLevelService {

}
