/*
 * Manages honor exclusion settings keyed on an already acquired honor, and checks for a student,
 * honor type and evaluation year whether that honor may still be applied for.
 */
package com.drarara.stuwork.honor.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorNotbothAcquired;
import com.drarara.stuwork.honor.vo.HonorNotbothAcquiredQueryParamVO;
import com.drarara.stuwork.honor.vo.HonorNotbothAcquiredVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;

/**
 * 荣誉不可兼得设置（已获得的） 服务类
 */
public interface IHonorNotbothAcquiredService extends BasicService<HonorNotbothAcquired> {

	IPage<HonorNotbothAcquiredVO> selectHonorNotbothAcquiredPage(IPage<HonorNotbothAcquiredVO> page, HonorNotbothAcquiredQueryParamVO honorNotbothAcquiredQueryParamVO);

	HonorNotbothAcquiredVO selectHonorNotbothAcquiredDetail(HonorNotbothAcquired honorNotbothAcquired);

	/**
	 * Takes the VO rather than the entity, so a save can carry more than the entity's own columns.
	 */
	boolean saveSetting(HonorNotbothAcquiredVO honorNotbothAcquiredVO);

	boolean logicalDeleteByIds(List<Long> ids);

	boolean modifyHonorNotbothAcquiredVO(HonorNotbothAcquiredVO honorNotbothAcquiredVO);

	/**
	 * The honor type id and evaluation year arrive as strings, and the verdict comes back wrapped
	 * in R.
	 */
	R checkHonorApplicable(String studentNo, String honorTypeId, String evaluateYear);
}
