package com.drarara.stuwork.insurance.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.drarara.stuwork.insurance.entity.StuworkInsuranceType;

/**
 * 保险种类 Mapper 接口
 *
 */
public interface StuworkInsuranceTypeMapper extends BaseMapper<StuworkInsuranceType> {

}
