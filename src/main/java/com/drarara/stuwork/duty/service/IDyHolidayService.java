/*
 * Service contract for holiday records, adding a condition-map query to the standard MyBatis-Plus
 * CRUD operations.
 */
package com.drarara.stuwork.duty.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.duty.entity.DyHoliday;

import java.util.List;
import java.util.Map;

/**
 * 节假日管理  服务类
 */
public interface IDyHolidayService extends IService<DyHoliday> {

	List<DyHoliday> selectHolidayByCondition(Map<String,Integer> map);

}
