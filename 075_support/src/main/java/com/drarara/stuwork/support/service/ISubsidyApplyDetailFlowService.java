package com.drarara.stuwork.support.service;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.entity.SupportBatch;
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
 * Flow operations on SubsidyApplyDetail records. nominateSubmit and batchApproveSubmit take a
 * SubsidyApplyDetailCollectionVO rather than a single VO. checkBatchApproveSubmit returns void, so
 * a failed check can only surface as an exception. getSubsidySupportBatchList returns SupportBatch
 * entities, not VOs.
 */
public interface ISubsidyApplyDetailFlowService extends BasicService<SubsidyApplyDetail> {

    /**
     * 获取当前学生年级对应批次data
     *
     * @param subsidyApplyDetail
     * @return
     */
    List<SupportBatchVO> getBatchApproveNumber(SubsidyApplyDetailVO subsidyApplyDetail);

    /**
     * 根据批次id 获取项目data
     *
     * @param subsidyItemVO
     * @return
     */
    List<SubsidyItemVO> getList(SubsidyItemVO subsidyItemVO);

    /**
     * 获取审批列表页
     *
     * @param page
     * @param subsidyApplyDetail
     * @return
     */
    IPage<SubsidyApplyDetailVO> getBatchApprovePage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetail);

    /**
     * 获取提名页面列表
     *
     * @param page
     * @param subsidyApplyDetail
     * @return
     */
    IPage<SubsidyApplyDetailVO> getNominatePage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetail);

    /**
     * 学生分页查询(院系权限过滤)
     *
     * @param page
     * @param subsidyApplyDetail
     * @return
     */
    IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, SubsidyApplyDetailVO subsidyApplyDetail);

    /**
     * 提名保存
     *
     * @param subsidyApplyDetail
     * @return
     */
    boolean nominateStudentSave(SubsidyApplyDetailVO subsidyApplyDetail);

    /**
     * 提名提交
     *
     * @param collection
     * @return
     */
    boolean nominateSubmit(SubsidyApplyDetailCollectionVO collection);

    /**
     * 根据学生id获取流程节点
     *
     * @param subsidyApplyDetail
     * @return
     */
    JSONArray getTaskNameList(SubsidyApplyDetailVO subsidyApplyDetail);

    /**
     * 获取项目详细，助学金金额用于前台校验
     *
     * @param subsidyApplyDetail
     * @return
     */
    SubsidyQuotaSchemeVO getApplyCondition(SubsidyApplyDetailVO subsidyApplyDetail);

    /**
     * 审批跟踪返回json
     *
     * @param subsidyApplyDetail
     * @return
     */
    JSONObject getFlowTrace(SubsidyApplyDetailVO subsidyApplyDetail);

    /**
     * 动态按钮
     *
     * @param subsidyApplyDetail
     * @return
     */
    JSONArray getFlowButton(SubsidyApplyDetailVO subsidyApplyDetail);

    /**
     * 审批保存
     *
     * @param subsidyApplyDetail
     * @return
     */
    boolean batchApproveSave(SubsidyApplyDetailVO subsidyApplyDetail);

    /**
     * 下一步信息
     *
     * @param subsidyApplyDetail
     * @param query
     * @return
     */
    R getNextApprovePeople(SubsidyApplyDetailVO subsidyApplyDetail, Query query);

    /**
     * 审批提交
     *
     * @param collection
     * @param taskId
     * @param shenPiYiJian
     * @return
     */
    boolean batchApproveSubmit(SubsidyApplyDetailCollectionVO collection, String taskId, String shenPiYiJian);

    /**
     * 审批跟踪列表
     *
     * @param page
     * @param subsidyApplyDetail
     * @return
     */
    IPage<SubsidyApplyDetailVO> getFlowTraceList(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetail);

    /**
     * 根据条件/配额方案批量审核
     *
     * @param subsidyApplyDetailVO
     * @param taskId
     * @param shenPiYiJian
     * @return
     */
    boolean batchApproveSubmitByCondition(SubsidyApplyDetailVO subsidyApplyDetailVO, String taskId, String shenPiYiJian);

    /**
     * 全局配额审批，获取对应批量审核的list
     *
     * @param subsidyApplyDetailVO
     * @param subsidyItem
     * @return
     */
    List<SubsidyApplyDetailVO> getBatchApproveList(SubsidyApplyDetailVO subsidyApplyDetailVO, SubsidyItemVO subsidyItem);

    /**
     * 批量审核时候，需要对比总数是否能总体通过
     * @param flowList
     */
    void checkBatchApproveSubmit(List<SubsidyApplyDetailVO> flowList, SubsidyItemVO item);

    /**
     * 提名界面左侧显示额度
     * @param subsidyApplyDetail
     * @return
     */
    List<SubsidyQuotaLevelVO> getNominateNumber(SubsidyApplyDetailVO subsidyApplyDetail);

	/**
	 * 查询所有预置的助学金批次的名称代码
	 * @param subsidySupportBatch
	 * @return
	 */
	List<SupportBatch> getSubsidySupportBatchList(SupportBatchVO subsidySupportBatch);
}
