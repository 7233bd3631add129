package com.drarara.stuwork.support.service;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.excel.template.PovertyExportTemplate;
import com.drarara.stuwork.support.excel.template.PovertyFlowExportTemplate;
import com.drarara.stuwork.support.excel.template.PovertyTemplate;
import com.drarara.stuwork.support.vo.AllowanceQuotaSchemeVO;
import com.drarara.stuwork.support.vo.PovertyBatchVO;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.PovertyListVO;
import com.drarara.stuwork.support.vo.PovertyVO;
import com.drarara.stuwork.support.vo.StudentFlowPovertyVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 困难生档案 服务类
 *
 */
public interface IPovertyService extends BasicService<Poverty> {


    /**
     * 分页查询
     *
     * @param page
     * @param poverty
     * @param bladeUser
     * @return
     */
    IPage<PovertyVO> selectPovertyPage(IPage<PovertyVO> page, PovertyVO poverty, BladeUser bladeUser);


    /**
     * 分页查询
     *
     * @param page
     * @param poverty
     * @return
     */
    IPage<PovertyVO> getPovertyPage(IPage<PovertyVO> page, PovertyVO poverty);

    /**
     * 获取审批列表
     *
     * @param poverty
     * @return
     */
    List<PovertyVO> getList(PovertyVO poverty);

    /**
     * 导出困难生档案
     *
     * @param poverty
     * @return
     */
    List<PovertyExportTemplate> exportPoverty(PovertyVO poverty);

    /**
     * 根据学号获取当前贫困等级
     *
     * @param studentNo
     * @param yearcode
     * @return
     */
    PovertyLevelVO getPovertyLevelByStudentNo(String studentNo, String yearcode);

    /**
     * 根据学生ID获取当前贫困等级
     *
     * @param studentId
     * @param yearcode
     * @return
     */
    PovertyLevelVO getPovertyLevelByStudentId(Long studentId, String yearcode);

    /**
     * 根据Excel导入困难生档案
     *
     * @param data
     * @return
     */
    boolean importExcel(List<PovertyTemplate> data, BladeUser user, Map<String, String> gmap, Map<String, String> lmap);

    /**
     * 导出困难生档案模板
     *
     * @return
     */
    List<PovertyTemplate> getExcelImportHelp();

    /**
     * 获取年级统计
     *
     * @param poverty
     * @return
     */
    List<DictItemVO> countByGrade(PovertyVO poverty);

    /**
     * 获取贫困等级统计
     *
     * @param poverty
     * @return
     */
    List<DictItemVO> countByLevel(PovertyVO poverty);

    /**
     * 获取列表
     *
     * @param povertyVO
     * @return
     */
    List<PovertyVO> selectPovertyList(PovertyVO povertyVO);

    /**
     * 保存修改困难生档案
     *
     * @param povertyVO
     * @return
     */
    boolean saveOrUpdate(PovertyVO povertyVO);

    /**
     * 封装批次待审待推荐待录入统计
     *
     * @param povertyVO
     * @return
     */
    List<PovertyBatchVO> getBatchApproveNumber(PovertyVO povertyVO);

    /**
     * 获取任务节点
     *
     * @param povertyVO
     * @return
     */
    JSONArray getTaskNameList(PovertyVO povertyVO);

    /**
     * 获取待审批待推荐页面分页
     *
     * @param povertyVOIPage
     * @param povertyVO
     * @return
     */
    IPage<PovertyVO> getBatchApprovePage(IPage<PovertyVO> povertyVOIPage, PovertyVO povertyVO);

    /**
     * 获取名额申请设置
     *
     * @param povertyVO
     * @return
     */
    AllowanceQuotaSchemeVO getApplyCondition(PovertyVO povertyVO);

    /**
     * 封装按钮
     *
     * @param povertyVO
     * @return
     */
    JSONArray getFlowButton(PovertyVO povertyVO);

    /**
     * Next-stage approvers for a poverty record. The result comes wrapped in R, unlike the boolean
     * returned by batchApproveSave.
     */
    R getNextApprovePeople(PovertyVO povertyVO, Query query);

    /**
     * 保存审批
     *
     * @param povertyVO
     * @return
     */
    boolean batchApproveSave(PovertyVO povertyVO);

    /**
     * 提交审批
     *
     * @param povertyListVO
     * @param taskId
     * @param opinion
     * @return
     */
    boolean batchApproveSubmit(PovertyListVO povertyListVO, String taskId, String opinion);

    /**
     * Trace of one process instance as a single JSONObject. getFlowTraceList below is the paged
     * form over many records.
     */
    JSONObject getFlowTrace(PovertyVO povertyVO);

    /**
     * Paged trace list. The page passed in and the page returned both hold PovertyVO.
     */
    IPage<PovertyVO> getFlowTraceList(IPage<PovertyVO> povertyVOIPage, PovertyVO povertyVO);

    /**
     * No-argument lookup, declared the same way in the economics and subsidy services.
     */
    String getYyid();

    /**
     * Checks by student ID alone. Unlike getPovertyLevelByStudentId, no yearcode is passed in.
     */
    boolean checkCondition(Long studentId);

    /**
     * Returns a raw List, so the compiler does not check element types. Callers must cast each
     * element themselves.
     */
    List getTaskNameListByUser(PovertyVO povertyVO);

    /**
     * Takes no student ID and no year, unlike getPovertyLevelByStudentId and
     * getPovertyLevelByStudentNo.
     */
    StudentFlowPovertyVO getStudentPovertyDetailCurrentYear();

    /**
     * Returns the reflective Field, not its value. The caller reads the value through Field.get on
     * the same VO.
     */
    Field getFieldValue(PovertyVO povertyVO, String parameters);

    /**
     * Single-record submit returning R. batchApproveSubmit takes a PovertyListVO and returns only
     * a boolean.
     */
    R approveSubmit(PovertyVO povertyVO, String taskId, String name);

    /**
     * Paged list of process instances, kept separate from the approval page of
     * getBatchApprovePage.
     */
    IPage<PovertyVO> selectPovertyInstancePage(IPage<PovertyVO> povertyVOIPage, PovertyVO povertyVO);

    /**
     * Produces PovertyFlowExportTemplate rows, not the PovertyExportTemplate rows of
     * exportPoverty. The two row types are not interchangeable.
     */
    List<PovertyFlowExportTemplate> selectPovertyFlowExportData(PovertyVO povertyVO);

    /**
     * Batch list paged by Query alone, like getEconomicsquantizationBatch.
     */
    IPage<SupportBatchVO> getPovertyBatch(Query query);

    //获取勤工俭学的困难生明细
    List<PovertyVO> getStuApplyPovertyList();

    //获取生活补助明细
    List<PovertyVO> getStuAllowanceList();

}
