/*
 * Declares the operations on allowance application details on top of the base CRUD service. These
 * cover paged listing for staff and students, Excel import with template rows for download, and
 * nomination of students against quota levels and amounts. Batch review methods take the detail VO
 * together with batch and task ids, and either save approvals or submit by id list or by
 * condition. Flow helpers return Hutool JSON arrays or objects for buttons, node names and the
 * trace.
 */
package com.drarara.stuwork.support.service;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.excel.template.AllowanceApplyDetailTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceImportApproveTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateFixedTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateGradeTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateRangeTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateTemplate;
import com.drarara.stuwork.support.vo.AllowanceApplyDetailVO;
import com.drarara.stuwork.support.vo.AllowanceBatchVO;
import com.drarara.stuwork.support.vo.AllowanceFareVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaLevelVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaSchemeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * <p>
 * 补助申请明细 服务类
 * </p>
 */
public interface IAllowanceApplyDetailService extends BasicService<AllowanceApplyDetail> {

    IPage<AllowanceApplyDetailVO> selectAllowanceApplyDetailPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail);

    /**
     * Redeclared from the base service so the implementation can replace the inherited
     * save-or-update. Callers get true or false, not an R result.
     */
    @Override
    boolean saveOrUpdate(AllowanceApplyDetail allowanceApplyDetail);

    /**
     * Takes the same page and VO types as selectAllowanceApplyDetailPage and fills a page of
     * detail VOs from the filters in the entity argument.
     */
    IPage<AllowanceApplyDetailVO> getStuApplyListPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO entity);

    /**
     * Takes no filter and returns rows in the detail import template shape, unlike the nominate
     * helpers below, which need a school year and term.
     */
    List<AllowanceApplyDetailTemplate> getAllowanceApplyDetailExcelImportHelp();

    /**
     * 批量导入
     * @param allowanceApplyDetailTemplateList
     * @param bladeUser
     * @return
     */
    boolean allowanceApplyDetailImportExcel(List<AllowanceApplyDetailTemplate> allowanceApplyDetailTemplateList, BladeUser bladeUser);

    /**
     * The fixed, grade and range helpers each take a school year and term and return their own
     * template type. allowanceNominateImportExcel accepts AllowanceNominateTemplate rows.
     */
    List<AllowanceNominateFixedTemplate> getAllowanceNominateFixedExcelImportHelp(String schoolYear, String schoolTerm);

    List<AllowanceNominateGradeTemplate> getAllowanceNominateGradeExcelImportHelp(String schoolYear, String schoolTerm);

    List<AllowanceNominateRangeTemplate> getAllowanceNominateRangeExcelImportHelp(String schoolYear, String schoolTerm);

    /**
     * The caller passes in the BladeUser, so the caller decides which user the import runs as.
     */
    boolean allowanceNominateImportExcel(List<AllowanceNominateTemplate> allowanceNominateTemplateList, BladeUser bladeUser);

    /**
     * 根据补助批次，获取补助申请明细列表
     * @param vo
     * @return
     */
    List<AllowanceApplyDetailVO> getList(AllowanceApplyDetailVO vo);

    /**
     * 批量审批列表
     * @param page
     * @param vo
     * @return
     */
    IPage<AllowanceApplyDetailVO> getBatchApprovePage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO vo);

    /**
     * 批量审批-获取详情信息
     * @param vo
     * @param listType 0-批量审核  1-批量回退
     * @return
     */
    List<AllowanceApplyDetailVO> getBatchApproveList(AllowanceApplyDetailVO vo, String listType);

    /**
     * 批量提交时，获取各类型审核需求
     * @param vo
     * @return
     */
    List<AllowanceBatchVO> getBatchApproveNumber(AllowanceApplyDetailVO vo);

    /**
     * Takes and returns the same VO type, so the detail comes back as one filled VO rather than a
     * list.
     */
    AllowanceApplyDetailVO batchApproveDetail(AllowanceApplyDetailVO vo);

    /**
     * 批量审批-审核通过
     * @param vo
     * @return
     */
    boolean batchApproveSave(AllowanceApplyDetailVO vo, BladeUser user);

    /**
     * 批量审批-审核通过-批量提交
     * @param vo
     * @return
     */
    boolean batchApproveSubmit(AllowanceFareVO vo, String batchId, String taskId);

    /**
     * Unlike batchApproveSubmit, which takes an AllowanceFareVO plus batch and task ids, this
     * takes the detail VO, a task id and the acting user.
     */
    boolean batchImportApprove(AllowanceApplyDetailVO vo, String taskId, BladeUser user);

    /**
     * 批量按条件提交
     * @param vo
     * @param batchId
     * @param taskId
     * @return
     */
    boolean batchApproveSubmitByCondition(AllowanceApplyDetailVO vo, String batchId, String taskId);

    /**
     * Returns the generic R wrapper rather than a typed list, and Query carries the paging
     * parameters for the candidate list.
     */
    R getNextApprovePeople(AllowanceApplyDetailVO allowanceApplyDetailVO, Query query);

    /**
     * 获取流程跟踪
     * @param vo
     * @return
     */
    JSONObject getFlowTrace(AllowanceApplyDetailVO vo);

    /**
     * 获取流程跟踪列表
     * @param page
     * @param vo
     * @return
     */
    IPage<AllowanceApplyDetailVO> getFlowTraceList(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO vo);

    /**
     * Looks up an AllowanceQuotaSchemeVO for a single detail.
     */
    AllowanceQuotaSchemeVO getApplyCondition(AllowanceApplyDetailVO one);

    /**
     * 获取提名所需参数
     * @param vo
     * @return
     */
    List<AllowanceBatchVO> getNominateItem(AllowanceApplyDetailVO vo);

    /**
     * Pages nominations as detail VOs, while getNominateStudentPage pages StudentVO candidates for
     * the same filter type.
     */
    IPage<AllowanceApplyDetailVO> getNominatePage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO vo);

    /**
     * 获取预选人员列表
     * @param page
     * @param vo
     * @return
     */
    IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, AllowanceApplyDetailVO vo);

    /**
     * 保存预选结果
     * @param vo
     * @return
     */
    boolean nominateStudentSave(AllowanceApplyDetailVO vo);

    /**
     * 提名提交
     * @param vo
     * @return
     */
    boolean nominateSubmit(AllowanceFareVO vo);

    /**
     * 获取流程按钮
     * @param vo
     * @return
     */
    JSONArray getFlowButton(AllowanceApplyDetailVO vo);

    /**
     * 获取手动提名时预选人员
     * @param vo
     * @return
     */
    List<AllowanceQuotaLevelVO> getNominateNumber(AllowanceApplyDetailVO vo);

    /**
     * 获取预选金额列表
     * @param vo
     * @return
     */
    List<AllowanceQuotaLevelVO> getNominateAmount(AllowanceApplyDetailVO vo);

    /**
     * 获取流程节点
     * @param vo
     * @return
     */
    JSONArray getTaskNameList(AllowanceApplyDetailVO vo);

    /**
     * Returns student ids only, as Long values, for the nomination filter in the VO.
     */
    List<Long> checkoutNominateStudent(AllowanceApplyDetailVO vo);

    /**
     * 获取流程节点
     * @param vo
     * @return
     */
    JSONArray getTaskNameListByRole(AllowanceApplyDetailVO vo);

    /**
     * 按照条件判断，批量推动
     * @param vo
     * @return
     */
    Boolean batchApproveSubmitByConditionByTutor(AllowanceApplyDetailVO vo, String batchId);

    /**
     * Approve import has its own template type and import method, separate from the detail and
     * nominate imports above.
     */
    List<AllowanceImportApproveTemplate> getAllowanceImportApproveExcelImportHelp();

    boolean allowanceImportApproveExcel(List<AllowanceImportApproveTemplate> allowanceImportApproveTemplates, BladeUser bladeUser);
}
