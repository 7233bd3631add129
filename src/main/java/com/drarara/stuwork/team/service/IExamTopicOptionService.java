package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.team.entity.ExamTopicOption;

/**
 *  服务类
 *
 * 
 * 
 */
public interface IExamTopicOptionService extends IService<ExamTopicOption> {

}
