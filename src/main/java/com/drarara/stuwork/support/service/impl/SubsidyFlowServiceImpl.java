package com.drarara.stuwork.support.service.impl;

import com.drarara.stuwork.support.entity.SubsidyFlow;
import com.drarara.stuwork.support.mapper.SubsidyFlowMapper;
import com.drarara.stuwork.support.service.ISubsidyFlowService;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 助学金流程记录 服务实现类
 */
@Service
public class SubsidyFlowServiceImpl extends BasicServiceImpl<SubsidyFlowMapper, SubsidyFlow> implements ISubsidyFlowService {
}
