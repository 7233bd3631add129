/*
 * Maps subsidy flow rows and relies solely on BaseMapper's inherited CRUD.
 */
package com.drarara.stuwork.support.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.support.entity.SubsidyFlow;

public interface SubsidyFlowMapper extends BaseMapper<SubsidyFlow> {

}
