package com.drarara.stuwork.insurance.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.insurance.entity.StuworkInsuranceType;

/**
 * <p>
 * 保险类型表 服务类
 * </p>
 */
public interface IStuworkInsuranceTypeService extends IService<StuworkInsuranceType> {

}
