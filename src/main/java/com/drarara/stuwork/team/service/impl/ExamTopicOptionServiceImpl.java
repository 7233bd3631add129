package com.drarara.stuwork.team.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.team.entity.ExamTopicOption;
import com.drarara.stuwork.team.mapper.ExamTopicOptionMapper;
import com.drarara.stuwork.team.service.IExamTopicOptionService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
public class ExamTopicOptionServiceImpl extends ServiceImpl<ExamTopicOptionMapper, ExamTopicOption> implements IExamTopicOptionService {

}
