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

import java.lang.reflect.Field;
import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;

/**
 * 生活补助申请流程 服务类
 *
 */
public interface ISubsidyApplyDetailFlowService extends BasicService<SubsidyApplyDetail> {

    //批次-待审核待推荐待录入统计
    List<SupportBatchVO> getBatchApproveNumber(SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * 获取流程审核节点，页面显示可撤销时使用
     *
     * @param subsidyItemVO
     * @return
     */
    List<SubsidyItemVO> getList(SubsidyItemVO subsidyItemVO);

    /**
     * 待审核待推荐待录入分页查询
     *
     * @param subsidyApplyDetailVOIPage
     * @param subsidyApplyDetailVO
     * @return
     */
    IPage<SubsidyApplyDetailVO> getBatchApprovePage(IPage<SubsidyApplyDetailVO> subsidyApplyDetailVOIPage, SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * 生活补助推荐页面学生信息
     *
     * @param subsidyApplyDetailVOIPage
     * @param subsidyApplyDetailVO
     * @return
     */
    IPage<SubsidyApplyDetailVO> getNominatePage(IPage<SubsidyApplyDetailVO> subsidyApplyDetailVOIPage, SubsidyApplyDetailVO subsidyApplyDetailVO);

    //获取学生明细
    IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> studentVOIPage, SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * Saves nominated students from one VO. nominateSubmit and checkQuota instead take a
     * SubsidyApplyDetailCollectionVO for the whole set.
     */
    boolean nominateStudentSave(SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * 推荐提交
     *
     * @param subsidyApplyDetailCollectionVO
     * @return
     */
    boolean nominateSubmit(SubsidyApplyDetailCollectionVO subsidyApplyDetailCollectionVO);

    /**
     * 获取审批节点名称及详情
     *
     * @param subsidyApplyDetailVO
     * @return
     */
    JSONArray getTaskNameList(SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * 获取名额申请设置
     *
     * @param subsidyApplyDetailVO
     * @return
     */
    SubsidyQuotaSchemeVO getApplyCondition(SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * 获取流程实例流程流转轨迹
     *
     * @param subsidyApplyDetailVO
     * @return
     */
    JSONObject getFlowTrace(SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * 获取流程显示的按钮
     *
     * @param subsidyApplyDetailVO
     * @return
     */
    JSONArray getFlowButton(SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * 审核保存
     *
     * @param subsidyApplyDetailVO
     * @return
     */
    boolean batchApproveSave(SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * 保存时获取下一环节的审批用户
     *
     * @param subsidyApplyDetailVO
     * @param query
     * @return
     */
    R getNextApprovePeople(SubsidyApplyDetailVO subsidyApplyDetailVO, Query query);

    /**
     * 审核提交
     *
     * @param subsidyApplyDetailCollectionVO
     * @param taskId
     * @param name
     * @return
     */
    boolean batchApproveSubmit(SubsidyApplyDetailCollectionVO subsidyApplyDetailCollectionVO, String taskId, String name);


    /**
     * 根据条件获取流程轨迹列表
     *
     * @param subsidyApplyDetailVOIPage
     * @param subsidyApplyDetailVO
     * @return
     */
    IPage<SubsidyApplyDetailVO> getFlowTraceList(IPage<SubsidyApplyDetailVO> subsidyApplyDetailVOIPage, SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * 名额验证
     *
     * @param list
     * @param subsidyItemVO
     */
    void checkBatchApproveSubmit(List<SubsidyApplyDetailVO> list, SubsidyItemVO subsidyItemVO);

    //推荐人数统计
    List<SubsidyQuotaLevelVO> getNominateNumber(SubsidyApplyDetailVO subsidyApplyDetailVO);

    /**
     * 获取当前年当前需要推荐的额度设置列表
     *
     * @param supportBatchVO
     * @return
     */
    List<SupportBatch> getSubsidySupportBatchList(SupportBatchVO supportBatchVO);

    /**
     * 名额验证
     *
     * @param subsidyApplyDetailCollectionVO
     * @return
     */
    R checkQuota(SubsidyApplyDetailCollectionVO subsidyApplyDetailCollectionVO);

    /**
     * 流程实例提交审批单个学生
     *
     * @param subsidyApplyDetailVO
     * @param taskId
     * @param opinion              接口数据使用
     * @return
     */
    R approveSubmit(SubsidyApplyDetailVO subsidyApplyDetailVO, String taskId, String opinion);

    /**
     * 根据名称获取字段
     *
     * @param baseEntity
     * @return
     */
    Field getFieldValue(SubsidyApplyDetailVO baseEntity, String fieldName);

    /**
     * 名额验证-根据班级ID验证名额
     *
     * @param subsidyApplyDetailCollectionVO 班级传递
     * @return
     */
    R checkQuotaClass(SubsidyApplyDetailCollectionVO subsidyApplyDetailCollectionVO);

    /**
     * 获取名额申请设置--按班级获取
     *
     * @param subsidyApplyDetailVO
     * @return
     */
    SubsidyQuotaSchemeVO getApplyConditionForClass(SubsidyApplyDetailVO subsidyApplyDetailVO);
}
