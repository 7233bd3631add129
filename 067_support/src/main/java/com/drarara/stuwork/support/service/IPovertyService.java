package com.drarara.stuwork.support.service;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.excel.template.PovertyTemplate;
import com.drarara.stuwork.support.vo.AllowanceQuotaSchemeVO;
import com.drarara.stuwork.support.vo.PovertyBatchVO;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.PovertyListVO;
import com.drarara.stuwork.support.vo.PovertyVO;
import com.drarara.stuwork.support.vo.StudentFlowPovertyVO;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 求学圆梦 服务类
 * <p>
 */
public interface IPovertyService extends BasicService<Poverty> {

    /**
     * The page passed in is returned filled with PovertyVO rows.
     */
    IPage<PovertyVO> selectPovertyPage(IPage<PovertyVO> page, PovertyVO poverty);

    /**
     * 根据学号查出贫困等级
     *
     * @param studentNo
     * @param schoolYear
     * @return
     */
    PovertyLevelVO getPovertyLevelByStudentNo(String studentNo, String schoolYear);

    /**
     * 根据学生id查出贫困等级
     *
     * @param studentId
     * @param schoolYear
     * @return
     */
    PovertyLevelVO getPovertyLevelByStudentId(Long studentId, String schoolYear);

    /**
     * 导入excel
     *
     * @param importList
     * @param bladeUser
     * @param schoolYearMap
     * @param schoolTermMap
     * @return
     */
    boolean importExcel(List<PovertyTemplate> importList, BladeUser bladeUser, Map<String, String> schoolYearMap, Map<String, String> schoolTermMap);

    /**
     * 获得excel导入模板
     * @return
     */
    List<PovertyTemplate> getExcelImportHelp();

    /**
     * 求学圆梦年级统计
     * @param povertyVO
     * @return
     */
    List<DictItemVO> countByGrade(PovertyVO povertyVO);

    /**
     * 求学圆梦困难程度统计
     * @param povertyVO
     * @return
     */
    List<DictItemVO> countByLevel(PovertyVO povertyVO);

    /**
     * Same filter type as the paged query, but returns all matching rows.
     */
    List<PovertyVO> selectPovertyList(PovertyVO poverty);

    /**
     * Overloads the inherited saveOrUpdate by taking PovertyVO, so a call typed as Poverty reaches
     * the inherited version instead.
     */
    boolean saveOrUpdate(PovertyVO poverty);

    /**
     * 批量提交时，获取各类型审核需求
     * @param vo
     * @return
     */
    List<PovertyBatchVO> getBatchApproveNumber(PovertyVO vo);

    /**
     * 获取流程节点
     * @param povertyVO
     * @return
     */
    JSONArray getTaskNameList(PovertyVO povertyVO);

    /**
     * 获取批量审批列表数据
     * @param page
     * @param poverty
     * @return
     */
    IPage<PovertyVO> getBatchApprovePage(IPage<PovertyVO> page, PovertyVO poverty);


    /**
     * 获取申请条件
     * @param vo
     * @return
     */
    AllowanceQuotaSchemeVO getApplyCondition(PovertyVO vo);

    /**
     * 获取流程按钮
     * @param povertyVO
     * @return
     */
    JSONArray getFlowButton(PovertyVO povertyVO);

    /**
     * 获取下一审批人
     * @param pageQuery
     * @param poverty
     * @return
     */
    R getNextApprovePeople(PovertyVO poverty,  Query pageQuery);

    /**
     * 获取批量审批详情信息
     * @param vo
     * @return
     */
     PovertyVO batchApproveDetail(PovertyVO vo);

    /**
     * 批量审批之审核通过
     * @param vo
     * @return
     */
    boolean batchApproveSave(PovertyVO vo);

    /**
     * 批量审批之批量提交
     * @param povertyList
     * @param batchId
     * @param taskId
     * @return
     */
    boolean batchApproveSubmit(PovertyListVO povertyList, String batchId, String taskId);

    /**
     * 按流程、批次、条件批量提交
     * @param povertyVO
     * @param batchId
     * @param taskId
     * @return
     */
    boolean batchApproveSubmitByCondition(PovertyVO povertyVO, String batchId, String taskId);

    /**
     * 获取流程轨迹
     * @param povertyVO
     * @return
     */
    JSONObject getFlowTrace(PovertyVO povertyVO);

    /**
     * 获取轨迹列表
     * @param page
     * @param povertyVO
     * @return
     */
    IPage<PovertyVO> getFlowTraceList(IPage<PovertyVO> page, PovertyVO povertyVO);

    /**
     * Same name and return type as the one in IEconomicsQuantizationService, declared separately
     * here.
     */
    String getYyid();
    /**
     * 查看openTaskId是否符合条件
     * @param openTaskId
     * @return
     */
    boolean checkCondition(Long openTaskId);

    /**
     * 根据用户领取并办理模块给出节点名称
     * @param poverty
     * @return
     */
    JSONArray getTaskNameListByUser(PovertyVO poverty);

    /**
     * Takes no arguments, so neither the student nor the year is passed in by the caller.
     */
    StudentFlowPovertyVO getStudentPovertyDetailCurrentYear();

    /**
     * 根据字段名获得Field
     * @param povertyVO
     * @param name
     * @return
     */
    Field getFieldValue(PovertyVO povertyVO, String name);
}
