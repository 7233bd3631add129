package com.drarara.stuwork.support.service.impl;

import com.drarara.stuwork.support.entity.WorkstudyUploadPost;
import com.drarara.stuwork.support.mapper.WorkstudyUploadPostMapper;
import com.drarara.stuwork.support.service.IWorkstudyUploadPostService;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 上报金额设置的岗位 服务实现类
 */
@Service
public class WorkstudyUploadPostServiceImpl extends BasicServiceImpl<WorkstudyUploadPostMapper, WorkstudyUploadPost> implements IWorkstudyUploadPostService {
}
