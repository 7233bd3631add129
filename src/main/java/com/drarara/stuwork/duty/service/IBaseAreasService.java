/*
 * Service contract for area records that adds, on top of generic CRUD, a lookup of areas by
 * department id.
 */
package com.drarara.stuwork.duty.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.duty.entity.BaseAreas;

import java.util.List;

/**
 * 业务服务类
 *
 */
public interface IBaseAreasService extends IService<BaseAreas> {

	List<BaseAreas> selectAreasByDeptId(Long deptId);
}
