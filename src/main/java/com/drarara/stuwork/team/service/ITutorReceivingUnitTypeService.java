/*
 * Service for tutors' receiving-unit type entries. It adds one dropdown-style list to IService.
 */
package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.team.entity.TutorReceivingUnitType;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 基础信息-专业接收单位类型 服务类
 * </p>
 *
 */
public interface ITutorReceivingUnitTypeService extends IService<TutorReceivingUnitType> {

    /**
     * The filter is a TutorReceivingUnitType entity, and each result row comes back as a
     * String-keyed map.
     */
    List<Map<String, Object>> list(TutorReceivingUnitType queryWrapper);
}
