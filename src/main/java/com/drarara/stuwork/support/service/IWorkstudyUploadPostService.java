package com.drarara.stuwork.support.service;

import com.drarara.stuwork.support.entity.WorkstudyUploadPost;

import org.springblade.core.mp.basic.BasicService;

/**
 * 勤工助学导入管理关联表
 */
public interface IWorkstudyUploadPostService extends BasicService<WorkstudyUploadPost> {
}
