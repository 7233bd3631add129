/*
 * Defines the service for allowance quota levels, with paged and unpaged VO queries. Like the
 * batch item service, it extends MyBatis-Plus IService directly instead of BasicService.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.support.entity.AllowanceQuotaLevel;
import com.drarara.stuwork.support.vo.AllowanceQuotaLevelVO;

import java.util.List;

public interface IAllowanceQuotaLevelService extends IService<AllowanceQuotaLevel> {

	IPage<AllowanceQuotaLevelVO> selectAllowanceQuotaLevelPage(IPage<AllowanceQuotaLevelVO> page, AllowanceQuotaLevelVO allowanceQuotaLevel);

	List<AllowanceQuotaLevelVO> getAllowanceQuotaLevelList(AllowanceQuotaLevelVO levelQry);
}
