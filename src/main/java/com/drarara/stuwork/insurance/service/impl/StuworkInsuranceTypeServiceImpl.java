package com.drarara.stuwork.insurance.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.insurance.entity.StuworkInsuranceType;
import com.drarara.stuwork.insurance.mapper.StuworkInsuranceTypeMapper;
import com.drarara.stuwork.insurance.service.IStuworkInsuranceTypeService;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Service;

/**
 * 保险类型 服务实现类
 */
@Slf4j
@Service
public class StuworkInsuranceTypeServiceImpl extends ServiceImpl<StuworkInsuranceTypeMapper, StuworkInsuranceType> implements IStuworkInsuranceTypeService {

}
