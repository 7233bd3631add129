/*
 * Declares the service contract for the subsidy application detail flow over SubsidyApplyDetail
 * records, inheriting the basic persistence operations of BasicService. Its methods cover batch
 * approval, nomination of students, flow traces, buttons and task names, quota checks, approval
 * submission in plain and async forms, and export rows. Most take a SubsidyApplyDetailVO as query
 * or payload, and paging methods take and return an IPage. Several return R, the framework's
 * response wrapper.
 */
package com.drarara.stuwork.support.service;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.excel.template.SubsidyFlowExportTemplate;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailCollectionVO;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;
import com.drarara.stuwork.support.vo.SubsidyItemVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaLevelVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaSchemeVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import java.lang.reflect.Field;
import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

public interface ISubsidyApplyDetailFlowService extends BasicService<SubsidyApplyDetail> {


    List<SupportBatchVO> getBatchApproveNumber(SubsidyApplyDetailVO subsidyApplyDetailVO);

    List<SubsidyItemVO> getList(SubsidyItemVO query);

    IPage<SubsidyApplyDetailVO> getBatchApprovePage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * Returns only ids rather than a page of VOs, so the result is not split into pages like
     * getBatchApprovePage's.
     */
    List<Long> getBatchApproveIdList(SubsidyApplyDetailVO subsidyApplyDetailVO);

    IPage<SubsidyApplyDetailVO> getNominatePage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO);

    IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO);

    boolean nominateStudentSave(SubsidyApplyDetailVO subsidyApplyDetailVO);

    boolean nominateSubmit(SubsidyApplyDetailCollectionVO applyDetailCollectionVO);

    JSONArray getTaskNameList(SubsidyApplyDetailVO subsidyApplyDetailVO);

    SubsidyQuotaSchemeVO getApplyCondition(SubsidyApplyDetailVO subsidyApplyDetailVO);

    JSONObject getFlowTrace(SubsidyApplyDetailVO subsidyApplyDetailVO);

    JSONArray getFlowButton(SubsidyApplyDetailVO subsidyApplyDetailVO);

    boolean batchApproveSave(SubsidyApplyDetailVO subsidyApplyDetailVO);

    R getNextApprovePeople(SubsidyApplyDetailVO subsidyApplyDetailVO, Query query);

    /**
     * Takes a single taskId and opinion alongside the whole collection, unlike approveSubmit,
     * which takes one detail VO.
     */
    boolean batchApproveSubmit(SubsidyApplyDetailCollectionVO applyDetailCollectionVO, String taskId, String opinion);

    IPage<SubsidyApplyDetailVO> getFlowTraceList(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * Returns nothing, so a failed check can only be signalled by throwing.
     */
    void checkBatchApproveSubmit(List<SubsidyApplyDetailVO> subsidyApplyDetailVOList, SubsidyItemVO subsidyItemVO);

    List<SubsidyQuotaLevelVO> getNominateNumber(SubsidyApplyDetailVO subsidyApplyDetailVO);

    List<SupportBatch> getSubsidySupportBatchList(SupportBatchVO supportBatchVO);

    R checkQuota(SubsidyApplyDetailCollectionVO applyDetailCollectionVo);

    R approveSubmit(SubsidyApplyDetailVO subsidyApplyDetailVO, String taskId, String opinion, BladeUser bladeUser);

    /**
     * Takes the same arguments as approveSubmit, including the BladeUser passed in explicitly.
     */
    R asyncApproveSubmit(SubsidyApplyDetailVO subsidyApplyDetailVO, String taskId, String opinion, BladeUser bladeUser);

    /**
     * Despite its name, returns a reflection Field chosen by key, not the field's value; a caller
     * must read the value from the VO through that Field itself.
     */
    Field getFieldValue(SubsidyApplyDetailVO subsidyApplyDetailVO, String key);

    R checkQuotaClass(SubsidyApplyDetailCollectionVO collectionVO);

    /**
     * 获取分班提名审批条件配置
     * @param subsidyApplyDetailVO
     * @return
     */
    SubsidyQuotaSchemeVO getApplyConditionForClass(SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * Raw List return type, so the element type is not fixed by this signature, unlike
     * getTaskNameList, which returns a JSONArray.
     */
    List getTaskNameListByUser(SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * Takes no arguments, so any filtering can only come from state outside the call.
     */
    R getMessageTranceRemind();

    /**
     * 判定当前是否是最终节点
     * @param taskId    任务id
     * @param entityId  实体id
     * @return
     */
    R checkIsFinalApproveNode(String taskId, String entityId);

    /**
     * 无需成功提交，快速审批
     * @param subsidyApplyDetailVO
     * @param taskId
     * @param opinion
     * @return
     */
    R approveNoSubmit(SubsidyApplyDetailVO subsidyApplyDetailVO, String taskId, String opinion);

    /**
     * 获取项目列表
     * @param page
     * @param subsidyApplyDetailVO
     * @return
     */
    IPage<SubsidyApplyDetailVO> selectSubsidyInstancePage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * Returns export template rows as a plain list with no page argument, unlike
     * selectSubsidyInstancePage.
     */
    List<SubsidyFlowExportTemplate> selectSubsidyFlowExportData(SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * 根据taskId和当前用户信息查询需要审批对应的申请项目信息
     * @param subsidyApplyDetailVO
     * @return
     */
    List<SubsidyApplyDetailVO> getApplyDetailVoForNoApprove(SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * Async counterpart of approveNoSubmit, which additionally takes the BladeUser.
     */
    R asyncApproveNoSubmit(SubsidyApplyDetailVO applyDetailVO, String taskId, String opinion, BladeUser user);

}
