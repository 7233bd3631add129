package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.team.entity.ExamResLevel;

/**
 * 考核结果定级表 服务类
 */
public interface IExamResLevelService extends IService<ExamResLevel> {

}
