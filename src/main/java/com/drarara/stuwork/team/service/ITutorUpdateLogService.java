package com.drarara.stuwork.team.service;

import com.drarara.stuwork.team.entity.TutorUpdateLog;

import org.springblade.core.mp.basic.BasicService;

/**
 * <p>
 * 团队管理-教师信息变更记录 服务类
 * </p>
 *
 */
public interface ITutorUpdateLogService extends BasicService<TutorUpdateLog> {

}
