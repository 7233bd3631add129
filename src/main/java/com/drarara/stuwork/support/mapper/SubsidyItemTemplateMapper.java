package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.support.entity.SubsidyItemTemplate;

/**
 * 学生补助项目模板 Mapper 接口
 *
 * 
 */
public interface SubsidyItemTemplateMapper extends BaseMapper<SubsidyItemTemplate> {

}
