/*
 * Declares the operations behind batch approval of honor applications: counting and paging pending
 * work, reading flow steps, buttons and apply conditions, saving and submitting approvals, and
 * tracing a flow. Implementations work on HonorDetail through BasicService. They return view
 * objects, Hutool JSON arrays or objects, or the R response wrapper.
 */
package com.drarara.stuwork.honor.service;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.vo.HonorBatchVO;
import com.drarara.stuwork.honor.vo.HonorDetailFlowBatchVO;
import com.drarara.stuwork.honor.vo.HonorDetailFlowVO;
import com.drarara.stuwork.honor.vo.HonorDetailVO;
import com.drarara.stuwork.honor.vo.HonorQuotaSchemeVO;
import com.drarara.stuwork.honor.vo.HonorTypeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;

/**
 * 服务类
 *
 */
public interface IHonorDetailFlowService extends BasicService<HonorDetail> {

    /*取某类学生荣誉评选各条线的数量*/
    List<HonorBatchVO> getBatchApproveNumber(HonorDetailFlowVO query);

    /*待审核荣誉类别分页*/
    IPage<HonorDetailFlowVO> getBatchApprovePage(IPage<HonorDetailFlowVO> page, HonorDetailFlowVO query);

    /*获取评分环节*/
    JSONArray getTaskNameList(HonorDetailVO honorDetail);

    /*获取评分环节*/
    JSONArray getTaskNameListByRole(HonorDetailVO honorDetail);

    HonorQuotaSchemeVO getApplyCondition(HonorDetailVO honorDetail);


    JSONArray getFlowButton(HonorDetailVO honorDetail);

    /**
     * Reports the outcome of saving as a boolean.
     */
    boolean batchApproveSave(HonorDetailFlowVO detailFlow);

    R getNextApprovePeople(HonorDetailFlowVO flowVO, Query query);

    /**
     * Submits a batch of applications with one shared opinion for the given task id and reports
     * the outcome as a boolean.
     */
    boolean batchApproveSubmit(HonorDetailFlowBatchVO detailFlow, String opinion, String taskId);

    /**
     * Like batchApproveSubmit, but the applications are described by a HonorDetailFlowVO rather
     * than a batch object.
     */
    boolean batchApproveSubmitByCondition(HonorDetailFlowVO detailFlow, String opinion, String taskId);

    List<HonorDetailFlowVO> getBatchApproveList(HonorDetailFlowVO detailFlow, HonorTypeVO honorType);

    /*获取荣誉申请流程跟踪图*/
    JSONObject getFlowTrace(HonorDetailFlowVO flowVO);

    /*获取荣誉申请流程跟踪列表*/
    IPage<HonorDetailFlowVO> getFlowTraceList(IPage<HonorDetailFlowVO> page, HonorDetailFlowVO honorDetailFlowVO);

}
