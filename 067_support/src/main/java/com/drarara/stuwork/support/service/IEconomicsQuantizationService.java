/*
 * Declares the service for household economic quantization records, extending the base CRUD
 * service with paging, deletion by id list and batch review. Batch review covers counting pending
 * types, paging candidates, saving approval and submitting a list under batch and task ids. Flow
 * helpers give next approvers, node names and buttons.
 */
package com.drarara.stuwork.support.service;

import cn.hutool.json.JSONArray;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.EconomicsQuantization;
import com.drarara.stuwork.support.vo.EconomicsQuantizationBatchVO;
import com.drarara.stuwork.support.vo.EconomicsQuantizationListVO;
import com.drarara.stuwork.support.vo.EconomicsQuantizationVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;

/**
 * 家庭经济情况量化 服务类
 * <p>
 */
public interface IEconomicsQuantizationService extends BasicService<EconomicsQuantization> {

	IPage<EconomicsQuantizationVO> selectEconomicsQuantizationPage(IPage<EconomicsQuantizationVO> page, EconomicsQuantizationVO economicsQuantization);

    /**
     * Returns an R result, so deletion can carry a message as well as success.
     */
    R deleteByIds(List<Long> ids);

    /**
     * 批量提交时，获取各类型审核需求
     * @param vo
     * @return
     */
    List<EconomicsQuantizationBatchVO> getBatchApproveNumber(EconomicsQuantizationVO vo);

    /**
     * Takes the same page and VO types as selectEconomicsQuantizationPage but serves the batch
     * review list.
     */
    IPage<EconomicsQuantizationVO> getBatchApprovePage(IPage<EconomicsQuantizationVO> page, EconomicsQuantizationVO economicsQuantization);
    
    /**
     * 随机生成uuid
     * @return
     */
	String getYyid();

	/**
     * 批量审批-审核通过-批量提交
     * @param vo
     * @return
     */
    boolean batchApproveSubmit(EconomicsQuantizationListVO vo, String batchId, String taskId);

	/**
     * 批量审批-审核通过
     * @param vo
     * @return
     */
	boolean batchApproveSave(EconomicsQuantizationVO vo);

	R getNextApprovePeople(EconomicsQuantizationVO economicsQuantizationVO, Query query);

	JSONArray getTaskNameList(EconomicsQuantizationVO vo);

	JSONArray getFlowButton(EconomicsQuantizationVO vo);

}
