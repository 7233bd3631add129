/*
 * Defines the operations on subsidy apply details. It offers paged and list queries, a
 * save-or-update and a batch amount update that both return R, duplicate and in-use checks, an
 * Excel import pair, tutor statistics, and department quota counts.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.excel.template.SubsidySupportTemplate;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

public interface ISubsidyApplyDetailService extends BasicService<SubsidyApplyDetail> {

	IPage<SubsidyApplyDetailVO> selectSubsidyApplyDetailPage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetail);

	List<SubsidyApplyDetailVO> selectSubsidyApplyDetailList(SubsidyApplyDetailVO subsidyApplyDetail);

	/**
	 * Returns SpringBlade's R wrapper rather than a boolean, so a failure can carry a message back
	 * to the caller.
	 */
	R saveOrUpdateApply(SubsidyApplyDetailVO applyDetail);

	/**
	 * Checks usage by item id and level id together.
	 */
	boolean checkUsed(Long itemId, Long levelId);

	List<SubsidySupportTemplate> getExcelImportHelp();

	boolean importExcel(List<SubsidySupportTemplate> allDatas, BladeUser bladeUser);

    /**
     * Returns a raw List of raw Map, so neither the keys nor the value types are fixed by the
     * signature, and callers must cast.
     */
    List<Map> subsidyStatisticsByTutor(SubsidyApplyDetailVO detailQry, Long tutorId);

	/**
	 * Beyond the student and item it takes an extra record id, which is part of the duplicate
	 * criteria.
	 */
	boolean repeatCheck(Long studentId, Long itemId, Long id);

    /**
     * One amount string is passed alongside the list of apply ids, and the signature carries no
     * per-id amounts. The result is an R wrapper.
     */
    R updateBatchSupportAmount(List<Long> applyIdList, String supportAmount);

	/**
	 * Both the page parameter and the returned page element are typed loosely on the parameter
	 * side (raw IPage), so the compiler does not check the page's element type.
	 */
	IPage<SubsidyDeptQuotaDetailVO> getDeptQuotaSituationCnt(IPage page, SubsidyDeptQuotaDetailVO detail);

	/**
	 * Returns a single SubsidyDeptQuotaDetailVO built from a query object of the same type.
	 */
	SubsidyDeptQuotaDetailVO getItemQuotaApprovalCnt(SubsidyDeptQuotaDetailVO quotaQry);

}
