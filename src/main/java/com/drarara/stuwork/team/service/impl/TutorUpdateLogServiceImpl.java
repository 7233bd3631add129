/*
 * Adds nothing to the generic CRUD service for update log entries. The training and research
 * update methods save their audit entries through it.
 */
package com.drarara.stuwork.team.service.impl;

import com.drarara.stuwork.team.entity.TutorUpdateLog;
import com.drarara.stuwork.team.mapper.TutorUpdateLogMapper;
import com.drarara.stuwork.team.service.ITutorUpdateLogService;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

@Service
public class TutorUpdateLogServiceImpl extends BasicServiceImpl<TutorUpdateLogMapper, TutorUpdateLog> implements ITutorUpdateLogService {

}
