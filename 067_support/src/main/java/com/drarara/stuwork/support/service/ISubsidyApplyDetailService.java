/*
 * Declares the service for in-school aid application details. It offers several paged views over
 * the same VO filter, for admins, for students and for management records. It also covers Excel
 * export and import, usage and duplicate checks, tutor statistics, bulk amount updates and
 * department quota counts.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.excel.template.ExportSubsidyApplyDetailTemplate;
import com.drarara.stuwork.support.excel.template.SubsidySupportTemplate;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * <p>
 * 校内资助项目明细 服务类
 * </p>
 */
public interface ISubsidyApplyDetailService extends BasicService<SubsidyApplyDetail> {

    IPage<SubsidyApplyDetailVO> selectSubsidyApplyDetailPage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetail);

    /**
     * Turns the same filter VO into export template rows rather than a page.
     */
    List<ExportSubsidyApplyDetailTemplate> exportSubsidyApplyDetail(SubsidyApplyDetailVO subsidyApplyDetail);

    IPage<SubsidyApplyDetailVO> selectSubsidyApplyDetailPageOfStu(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetail);

    IPage<SubsidyApplyDetailVO> selectSubsidyApplyDetailPageOfManageRecords(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetail);

    List<SubsidyApplyDetailVO> selectSubsidyApplyDetailList(SubsidyApplyDetailVO subsidyApplyDetail);

    /**
     * Returns R rather than boolean, so the result can carry a message as well as success.
     */
    R saveOrUpdateApply(SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * Both checkUsed and repeatCheck are scoped by tenantId, and repeatCheck also narrows to one
     * item and one student.
     */
    boolean checkUsed(Long tenantId, Long subsidyId);

    /**
     * 获取导入Excel字段等
     *
     * @return
     */
    List<SubsidySupportTemplate> getExcelImportHelp();

    /**
     * 导入Excel信息
     *
     * @param importList
     * @param user
     * @return
     */
    boolean importExcel(List<SubsidySupportTemplate> importList, BladeUser user);

    /**
     * Returns raw Map rows, so callers read columns by key with no typed VO.
     */
    List<Map> subsidyStatisticsByTutor(SubsidyApplyDetailVO detail, Long itemId);

    boolean repeatCheck(Long tenantId, Long itemId, Long studentId);

    /**
     * One amount, passed as a String, goes with the whole id list.
     */
    R updateBatchSupportAmount(List<Long> ids, String amount);

	IPage<SubsidyDeptQuotaDetailVO> getDeptQuotaSituationCnt(IPage page, SubsidyDeptQuotaDetailVO subsidyDeptQuotaDetailVO);

	SubsidyDeptQuotaDetailVO getItemQuotaApprovalCnt(SubsidyDeptQuotaDetailVO detail);
}
