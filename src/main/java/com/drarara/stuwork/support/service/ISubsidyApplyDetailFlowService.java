package com.drarara.stuwork.support.service;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.excel.template.ExportSubsidyProcessDoneTemplate;
import com.drarara.stuwork.support.excel.template.ExportSubsidyProcessTodoTemplate;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailCollectionVO;
import com.drarara.stuwork.support.vo.SubsidyApplyDetailVO;
import com.drarara.stuwork.support.vo.SubsidyItemVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaLevelVO;
import com.drarara.stuwork.support.vo.SubsidyQuotaSchemeVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;

/**
 * 补助申请提交、审核流程 服务类
 *
 */
public interface ISubsidyApplyDetailFlowService extends BasicService<SubsidyApplyDetail> {
    /**
     * @Description 补助审批待办、已办条数
     * @return List<SupportBatchVO>
     */
    List<SupportBatchVO> getBatchApproveNumber(SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * @Description 获取项目列表
     * @param subsidyItem
     * @return List<SubsidyItemVO>
     */
    List<SubsidyItemVO> getList(SubsidyItemVO subsidyItem);

    /**
     * @Description 补助审批列表分页查询
     * @param page
     * @param subsidyApplyDetailVO
     * @return IPage<SubsidyApplyDetailVO>
     */
    IPage<SubsidyApplyDetailVO> getBatchApprovePage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * @Description 补助推荐名额分页查询
     * @return IPage<SubsidyApplyDetailVO>
     */
    IPage<SubsidyApplyDetailVO> getNominatePage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * @Description 推荐名额页面学生列表
     * @return IPage<StudentVO>
     */
    IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * @Description 暂存推荐补助明细名单
     * @return boolean
     */
    boolean nominateStudentSave(SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * @Description 提交补助推荐名额
     * @return boolean
     */
    boolean nominateSubmit(SubsidyApplyDetailCollectionVO subsidyApplyDetailCollectionVO);

    /**
     * @Description 根据角色获取审批任务
     * @return JSONArray
     */
    JSONArray getTaskNameList(SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * @Description 查询申请适用条件
     * @return SubsidyQuotaSchemeVO
     */
    SubsidyQuotaSchemeVO getApplyCondition(SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * @Description 获取审批流程
     * @return JSONObject
     */
    JSONObject getFlowTrace(SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * @Description 获取流程操作按钮
     * @return JSONArray
     */
    JSONArray getFlowButton(SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * @Description 暂存补助审批
     * @return boolean
     */
    boolean batchApproveSave(SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * @Description 获取补助下一审批节点
     * @return R
     */
    R getNextApprovePeople(SubsidyApplyDetailVO subsidyApplyDetailVO, Query params);

    /**
     * @Description 提交补助审批
     * @return boolean
     */
    boolean batchApproveSubmit(SubsidyApplyDetailCollectionVO subsidyApplyDetailCollectionVO, String flag, String opinion);

    /**
     * @Description 补助审核流程列表
     * @return IPage<SubsidyApplyDetailVO>
     */
    IPage<SubsidyApplyDetailVO> getFlowTraceList(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * @Description 满足条件的当前页补助审批提交
     * @return boolean
     */
    boolean batchApproveSubmitByCondition(SubsidyApplyDetailVO subsidyApplyDetailVO, String flag, String opinion);

    /**
     * @Description 查看待办任务页面 获取列表
     * @return List<SubsidyApplyDetailVO>
     */
    List<SubsidyApplyDetailVO> getBatchApproveList(SubsidyApplyDetailVO subsidyApplyDetailVO, SubsidyItemVO subsidyItemVO);

    /**
     * @Description 校验补助审批
     * 根据项目进行查询判断对应的审核人数是否超指标数
     */
    void checkBatchApproveSubmit(List<SubsidyApplyDetailVO> subsidyApplyDetailList, SubsidyItemVO subsidyItemVO);

    /**
     * @Description 获取补助推荐名额信息
     * @return List<SubsidyQuotaLevelVO>
     */
    List<SubsidyQuotaLevelVO> getNominateNumber(SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * @Description 获取的是有当前登录学院范围内的指定批次的所有项目
     * @return List<SupportBatch>
     */
    List<SupportBatch> getSubsidySupportBatchList(SupportBatchVO supportBatchVO);

    /**
     * Returns the department values for the given user id as strings, whereas the other ids in
     * this interface are passed as Long. Callers comparing the result with Long department ids
     * must convert one side first.
     */
    List<String> getTutorClassesDepts(Long userId);

    /**
     * @Description 资助待办流程导出列表
     */
    List<ExportSubsidyProcessTodoTemplate> exportSubsidyProcessTodoList(SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * @Description 资助已办流程导出列表
     */
    List<ExportSubsidyProcessDoneTemplate> exportSubsidyProcessDoneList(SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * @Description 向申请学生发送审核通过的消息
     * @param applyId 申请明细id
     * @return boolean
     */
    Boolean sendApproveMessage(String applyId);

    /**
     * @Description 推荐名额时提交时根据分解单位校验名额数是否小于推荐人数
     * @param vo
     */
    R checkQuota(SubsidyApplyDetailCollectionVO vo);

    /**
     * @Description 补助审批提交
     * @param subsidyApplyDetailVO
     * @param flag
     * @param opinion
     * @return R
     */
    R approveSubmit(SubsidyApplyDetailVO subsidyApplyDetailVO, String flag, String opinion);
}
