/*
 * Declares the service contract for economic status quantization records on top of BasicService
 * for EconomicsQuantization. Queries page EconomicsQuantizationVO rows through an IPage and a VO
 * filter. In the approve flow, one VO is saved, and an EconomicsQuantizationListVO is submitted
 * together with a name and an opinion. Task names and flow buttons come back as Hutool JSONArray,
 * and deletion by a list of ids answers with R.
 */
package com.drarara.stuwork.support.service;

import cn.hutool.json.JSONArray;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.support.entity.EconomicsQuantization;
import com.drarara.stuwork.support.vo.EconomicsQuantizationBatchVO;
import com.drarara.stuwork.support.vo.EconomicsQuantizationListVO;
import com.drarara.stuwork.support.vo.EconomicsQuantizationVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;

/**
 * 社会经济状况量化 服务类
 *
 */
public interface IEconomicsQuantizationService extends BasicService<EconomicsQuantization> {


    /**
     * 分页查询
     *
     * @param page
     * @param economicsQuantization
     * @return
     */
    IPage<EconomicsQuantizationVO> selectEconomicsQuantizationPage(IPage<EconomicsQuantizationVO> page, EconomicsQuantizationVO economicsQuantization);


    /**
     * 删除
     *
     * @param asList
     * @return
     */
    R deleteByIds(List<Long> asList);

    /**
     * 批次-待审核待推荐待录入统计
     *
     * @param economicsQuantizationVO
     * @return
     */
    List<EconomicsQuantizationBatchVO> getBatchApproveNumber(EconomicsQuantizationVO economicsQuantizationVO);

    /**
     * 批量审核推荐分页查询
     *
     * @param economicsQuantizationVOIPage
     * @param economicsQuantizationVO
     * @return
     */
    IPage<EconomicsQuantizationVO> getBatchApprovePage(IPage<EconomicsQuantizationVO> economicsQuantizationVOIPage, EconomicsQuantizationVO economicsQuantizationVO);

    /**
     * Returns a String and takes no parameter. The poverty and subsidy services declare the same
     * no-argument getYyid.
     */
    String getYyid();

    //审核提交
    boolean batchApproveSubmit(EconomicsQuantizationListVO economicsQuantizationListVO, String name, String opinion);

    //审核保存
    boolean batchApproveSave(EconomicsQuantizationVO economicsQuantizationVO);

    /**
     * Takes the VO and a SpringBlade Query carrying paging parameters, and answers with R instead
     * of a typed list.
     */
    R getNextApprovePeople(EconomicsQuantizationVO economicsQuantizationVO, Query query);

    /**
     * 一级页面中使用
     * 获取审批节点名称及详情
     *
     * @param economicsQuantizationVO
     * @return
     */
    JSONArray getTaskNameList(EconomicsQuantizationVO economicsQuantizationVO);


    //流程提交的按钮按钮显示控制
    JSONArray getFlowButton(EconomicsQuantizationVO allowanceQuantizationVO);

    /**
     * Pages batches as SupportBatchVO, building the page from a Query rather than from an IPage
     * passed in.
     */
    IPage<SupportBatchVO> getEconomicsquantizationBatch(Query query);

    //获取困难生明细
    List<EconomicsQuantizationVO> getPovertyList();

    //获取生活补助明细
    List<EconomicsQuantizationVO> getStuAllowanceList();

}
