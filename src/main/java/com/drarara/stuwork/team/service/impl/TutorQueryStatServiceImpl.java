package com.drarara.stuwork.team.service.impl;

import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.stuwork.team.mapper.CounselorMapper;
import com.drarara.stuwork.team.service.ITutorQueryStatService;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 辅导员查询统计 服务实现类
 *
 */
@Service
public class TutorQueryStatServiceImpl extends BasicServiceImpl<CounselorMapper, ClassTeacher> implements ITutorQueryStatService {

}
