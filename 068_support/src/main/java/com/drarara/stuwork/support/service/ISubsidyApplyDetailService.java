/*
 * Declares the service contract for subsidy application details on top of BasicService's generic
 * persistence for SubsidyApplyDetail. Paged queries take an IPage with a SubsidyApplyDetailVO
 * filter, and export methods return template rows for Excel. Checks by student, batch and level
 * ids answer as booleans.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.excel.template.ExportSubsidyApplyDetailTemplate;
import com.drarara.stuwork.support.excel.template.SubsidyExportTemplate;
import com.drarara.stuwork.support.excel.template.SubsidySupportTemplate;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 生活补助申请明细 服务类
 *
 */
public interface ISubsidyApplyDetailService extends BasicService<SubsidyApplyDetail> {
    /**
     * 分页查询
     *
     * @param page
     * @param subsidyApplyDetail
     * @return
     */
    IPage<SubsidyApplyDetailVO> selectSubsidyApplyDetailPage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetail);

    /**
     * 获取审批列表
     *
     * @param subsidyApplyDetailVO
     * @return
     */
    List<SubsidyApplyDetailVO> getList(SubsidyApplyDetailVO subsidyApplyDetailVO);


    List<ExportSubsidyApplyDetailTemplate> exportSubsidyApplyDetail(SubsidyApplyDetailVO subsidyApplyDetailVO);

    IPage<SubsidyApplyDetailVO> selectSubsidyApplyDetailPageOfStu(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetail);


    /**
     * 生活补助-我的申请分页查询
     *
     * @param page
     * @param subsidyApplyDetailVO
     * @return
     */
    IPage<SubsidyApplyDetailVO> selectSubsidyApplyDetailPageOfManageRecords(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO);

    IPage<SubsidyApplyDetailVO> getSubsidyPage(IPage<SubsidyApplyDetailVO> subsidyApplyDetailVOIPage, SubsidyApplyDetailVO subsidyApplyDetailVO);


    List<SubsidyExportTemplate> export(SubsidyApplyDetailVO subsidyApplyDetailVO);

    List<SubsidyApplyDetailVO> selectSubsidyApplyDetailList(SubsidyApplyDetailVO subsidyApplyDetail);

    /**
     * Returns R rather than boolean, so the caller gets a result wrapper instead of a bare success
     * flag.
     */
    R saveOrUpdateApply(SubsidyApplyDetailVO subsidyApplyDetail);

    /**
     * Checks one student against one batch by their ids. repeatCheck adds a level id to the same
     * pair.
     */
    boolean checkUsed(Long studentId, Long batchId);

    List<SubsidySupportTemplate> getExcelImportHelp();

    boolean importExcel(List<SubsidySupportTemplate> data, BladeUser user);

    /**
     * Returns raw Map rows, so the keys are not typed. batchId is passed separately from the VO
     * filter.
     */
    List<Map> subsidyStatisticsByTutor(SubsidyApplyDetailVO subsidyApplyDetailVO, Long batchId);

    boolean repeatCheck(Long studentId, Long batchId, Long levelId);

    /**
     * Takes a list of ids and one amount given as a String, and answers with R.
     */
    R updateBatchSupportAmount(List<Long> id, String amount);

    /**
     * Takes a raw IPage, so the page element type is not checked at compile time.
     * getItemQuotaApprovalCnt returns one SubsidyDeptQuotaDetailVO for one item.
     */
    IPage<SubsidyDeptQuotaDetailVO> getDeptQuotaSituationCnt(IPage page, SubsidyDeptQuotaDetailVO subsidyDeptQuotaDetailVO);

    SubsidyDeptQuotaDetailVO getItemQuotaApprovalCnt(SubsidyDeptQuotaDetailVO item);

    //获取yyid
    String getYyid();
}
