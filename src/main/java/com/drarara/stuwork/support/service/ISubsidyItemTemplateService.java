package com.drarara.stuwork.support.service;

import com.drarara.stuwork.support.entity.SubsidyItemTemplate;

import org.springblade.core.mp.basic.BasicService;

/**
 * 补助项目模板表 服务类
 *
 */
public interface ISubsidyItemTemplateService extends BasicService<SubsidyItemTemplate> {

}
