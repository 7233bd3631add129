/*
 * Declares the service contract for allowance application detail records. It inherits
 * BasicService's generic persistence for AllowanceApplyDetail and redeclares saveOrUpdate with
 * that entity type. Its methods fall into three groups: paged and list queries that take an IPage
 * and an AllowanceApplyDetailVO used as the filter; Excel help methods that build template rows,
 * paired with import methods that take a list of template rows and the acting BladeUser; and
 * approval and nominate workflow calls. Some workflow calls are keyed by a task id and answer with
 * Hutool JSONObject or JSONArray for traces, buttons and task names, or with R for quota checks
 * and single submits. Batch submits take an AllowanceFareVO rather than one detail VO, and
 * getFieldValue resolves a named field of the VO as a reflection Field.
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

import java.lang.reflect.Field;
import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 生活补助申请明细 服务类
 *
 */
public interface IAllowanceApplyDetailService extends BasicService<AllowanceApplyDetail> {

    /**
     * 自定义分页
     *
     * @param allowanceApplyDetail
     * @return
     */
    IPage<AllowanceApplyDetailVO> selectAllowanceApplyDetailPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail);

    /**
     * 保存或修改生活补助申请记录及明细表
     *
     * @param allowanceApplyDetail
     * @return
     */

    @Override
    boolean saveOrUpdate(AllowanceApplyDetail allowanceApplyDetail);

    /**
     * 学生端自定义分页
     *
     * @param allowanceApplyDetail
     * @return
     */
    IPage<AllowanceApplyDetailVO> getStuApplyListPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail);

    /**
     * 导出模板
     */
    List<AllowanceApplyDetailTemplate> getAllowanceApplyDetailExcelImportHelp();

    /**
     * 导入
     */
    boolean allowanceApplyDetailImportExcel(List<AllowanceApplyDetailTemplate> data, BladeUser user);

    /**
     * 导出模板(按固定比例推荐)
     */
    List<AllowanceNominateFixedTemplate> getAllowanceNominateFixedExcelImportHelp(String deptIds, String ownBatch);

    /**
     * 导出模板(按等第比例推荐)
     */
    List<AllowanceNominateGradeTemplate> getAllowanceNominateGradeExcelImportHelp(String deptIds, String ownBatch);

    /**
     * 导出模板(按范围推荐)
     */
    List<AllowanceNominateRangeTemplate> getAllowanceNominateRangeExcelImportHelp(String deptIds, String ownBatch);

    /**
     * 导入
     */
    boolean allowanceNominateImportExcel(List<AllowanceNominateTemplate> data, BladeUser user);

    //根据条件获取学生信息列表
    List<AllowanceApplyDetailVO> getList(AllowanceApplyDetailVO allowanceApplyDetailVO);

    /**
     * Pages the detail rows for the batch approve view: the IPage carries the paging request, the
     * VO carries the filter, and the result is a page of AllowanceApplyDetailVO.
     * getBatchApproveNumber takes the same VO type and returns per-batch counts as
     * AllowanceBatchVO, so one filter object can drive both the list and its counts.
     */
    IPage<AllowanceApplyDetailVO> getBatchApprovePage(IPage<AllowanceApplyDetailVO> allowanceApplyDetailVOIPage, AllowanceApplyDetailVO allowanceApplyDetailVO);

    //批次-待审核待推荐待录入统计
    List<AllowanceBatchVO> getBatchApproveNumber(AllowanceApplyDetailVO allowanceApplyDetailVO);

    //审核或推荐保存
    boolean batchApproveSave(AllowanceApplyDetailVO allowanceApplyDetailVO, BladeUser user);

    //审核或推荐提交
    boolean batchApproveSubmit(AllowanceFareVO allowanceFareVO, String taskId, String name);

    /**
     * 批量处理导入
     *
     * @param allowanceApplyDetailVO
     * @param name
     * @return
     */
    boolean batchImportApprove(AllowanceApplyDetailVO allowanceApplyDetailVO, String name, BladeUser user);

    /**
     * 获取保存时下一环节的审批人员
     *
     * @param allowanceApplyDetailVO
     * @param query
     * @return
     */
    R getNextApprovePeople(AllowanceApplyDetailVO allowanceApplyDetailVO, Query query);

    /**
     * 获取流程实例流程流转轨迹
     *
     * @param allowanceApplyDetailVO
     * @return
     */
    JSONObject getFlowTrace(AllowanceApplyDetailVO allowanceApplyDetailVO);

    /**
     * 根据条件获取流程轨迹列表
     *
     * @param allowanceApplyDetailVOIPage
     * @param allowanceApplyDetailVO
     * @return
     */
    IPage<AllowanceApplyDetailVO> getFlowTraceList(IPage<AllowanceApplyDetailVO> allowanceApplyDetailVOIPage, AllowanceApplyDetailVO allowanceApplyDetailVO);

    /**
     * 获取名额申请条件设置
     *
     * @param allowanceApplyDetailVO
     * @return
     */
    AllowanceQuotaSchemeVO getApplyCondition(AllowanceApplyDetailVO allowanceApplyDetailVO);

    /**
     * 获取当前待推荐统计项目
     *
     * @param allowanceApplyDetailVO
     * @return
     */
    List<AllowanceBatchVO> getNominateItem(AllowanceApplyDetailVO allowanceApplyDetailVO);

    /**
     * Pages detail rows for the nominate view in the same form as getBatchApprovePage, an IPage
     * plus a VO filter. getNominateItem takes the same VO type and returns the pending nominate
     * items as AllowanceBatchVO.
     */
    IPage<AllowanceApplyDetailVO> getNominatePage(IPage<AllowanceApplyDetailVO> allowanceApplyDetailVOIPage, AllowanceApplyDetailVO allowanceApplyDetailVO);

    /**
     * Unlike the other pages here, the rows are StudentVO from base data rather than detail VOs.
     * The filter is still an AllowanceApplyDetailVO, and the caller supplies an IPage typed to
     * StudentVO.
     */
    IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> studentVOIPage, AllowanceApplyDetailVO allowanceApplyDetailVO);

    /**
     * Saves a nominate choice from one AllowanceApplyDetailVO and reports success as a boolean.
     * Unlike batchApproveSave, it takes no BladeUser. nominateSubmit and nominateSubmitSingle are
     * the submit calls for the nominate step: the first takes an AllowanceFareVO, the second a
     * single VO and answers with R.
     */
    boolean nominateStudentSave(AllowanceApplyDetailVO allowanceApplyDetailVO);

    //完成推荐
    boolean nominateSubmit(AllowanceFareVO allowanceFareVO);

    /**
     * 获取流程显示的按钮
     *
     * @param allowanceApplyDetailVO
     * @return
     */
    JSONArray getFlowButton(AllowanceApplyDetailVO allowanceApplyDetailVO);

    /**
     * 推荐人数统计
     *
     * @param allowanceApplyDetailVO
     * @return
     */
    List<AllowanceQuotaLevelVO> getNominateNumber(AllowanceApplyDetailVO allowanceApplyDetailVO);

    /**
     * 推荐金额统计
     *
     * @param allowanceApplyDetailVO
     * @return
     */
    List<AllowanceQuotaLevelVO> getNominateAmount(AllowanceApplyDetailVO allowanceApplyDetailVO);

    /**
     * 获取自己的审批/推荐任务节点名称，及节点详情
     *
     * @param allowanceApplyDetailVO
     * @return
     */

    JSONArray getTaskNameList(AllowanceApplyDetailVO allowanceApplyDetailVO);

    /**
     * Takes the same VO and returns the same Hutool JSONArray type as getTaskNameList, so callers
     * can handle both results alike.
     */
    JSONArray getTaskNameListByRole(AllowanceApplyDetailVO allowanceApplyDetailVO);

    /**
     * 导出生活补助审批导入模板
     *
     * @return
     */

    List<AllowanceImportApproveTemplate> getAllowanceImportApproveExcelImportHelp();

    /**
     * 批量导入审批
     *
     * @param data
     * @param user
     * @return
     */
    boolean allowanceImportApproveExcel(List<AllowanceImportApproveTemplate> data, BladeUser user);

    /**
     * 批量审核验证
     *
     * @param allowanceFareVO
     * @return
     */
    R checkQuota(AllowanceFareVO allowanceFareVO);

    /**
     * 实例审核提交
     *
     * @param allowanceApplyDetailVO
     * @param taskId
     * @param opinion
     * @return
     */
    R approveSubmit(AllowanceApplyDetailVO allowanceApplyDetailVO, String taskId, String opinion);

    /**
     * 单人推荐提交
     *
     * @param allowanceApplyDetailVO
     * @return
     */
    R nominateSubmitSingle(AllowanceApplyDetailVO allowanceApplyDetailVO);

    /**
     * 根据名称获取字段
     *
     * @param baseEntity
     * @return
     */
    Field getFieldValue(AllowanceApplyDetailVO baseEntity, String fieldName);
}
