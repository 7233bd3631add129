package com.drarara.stuwork.support.service.impl;

import com.drarara.stuwork.support.entity.SubsidyItemTemplate;
import com.drarara.stuwork.support.mapper.SubsidyItemTemplateMapper;
import com.drarara.stuwork.support.service.ISubsidyItemTemplateService;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 补助项目模板管理 服务实现类
 */
@Service
public class SubsidyItemTemplateServiceImpl extends BasicServiceImpl<SubsidyItemTemplateMapper, SubsidyItemTemplate> implements ISubsidyItemTemplateService {
}
