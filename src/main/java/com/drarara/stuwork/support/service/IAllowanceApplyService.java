/*
 * Defines the service for allowance applications, adding only a paged AllowanceApplyVO query to
 * the CRUD inherited from BasicService.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.AllowanceApply;
import com.drarara.stuwork.support.vo.AllowanceApplyVO;

import org.springblade.core.mp.basic.BasicService;

public interface IAllowanceApplyService extends BasicService<AllowanceApply> {

	IPage<AllowanceApplyVO> selectAllowanceApplyPage(IPage<AllowanceApplyVO> page, AllowanceApplyVO allowanceApply);

}
