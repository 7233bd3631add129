/*
 * Declares the workflow contract for subsidy application details. It covers nominating students,
 * quota checks, batch and single approval, flow traces, buttons, next approvers and task name
 * lists. It extends BasicService typed to SubsidyApplyDetail. Batch nominate, submit and quota
 * calls take a SubsidyApplyDetailCollectionVO, while single-record and query methods take a
 * SubsidyApplyDetailVO. Quota checks come in a plain form and a class-based form, alongside
 * getApplyCondition and getApplyConditionForClass.
 */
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
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

public interface ISubsidyApplyDetailFlowService extends BasicService<SubsidyApplyDetail> {

	/**
	 * 获取批量审批预览
	 * @param subsidyApplyDetailVO 查询条件
	 * @return
	 */
	List<SupportBatchVO> getBatchApproveNumber(SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * 综合查询资助列表，去除国家助学批次名称
	 * @param subsidyItemVO
	 * @return
	 */
	List<SubsidyItemVO> getList(SubsidyItemVO subsidyItemVO);

	/**
	 * The page form and the id-list form of the batch-approval query take the same
	 * SubsidyApplyDetailVO filter.
	 */
	IPage<SubsidyApplyDetailVO> getBatchApprovePage(IPage<SubsidyApplyDetailVO> page,SubsidyApplyDetailVO subsidyApplyDetailVO);

	List<Long> getBatchApproveIdList(SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * 补助拟定信息
	 * @param page
	 * @param subsidyApplyDetailVO
	 * @return
	 */
	IPage<SubsidyApplyDetailVO> getNominatePage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * 获取所有学生
	 * @param pg
	 * @param subsidyApplyDetailVO
	 * @return
	 */
	IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> pg, SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * 保存学生拟定信息
	 * @param subsidyApplyDetailVO
	 * @return
	 */
	boolean nominateStudentSave(SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * 拟定批量提交
	 *
	 * @param detailCollectionVO
	 * @return
	 */
	boolean nominateSubmit(SubsidyApplyDetailCollectionVO detailCollectionVO);

	/**
	 * 根据用户类型获取对应的流程信息
	 * @param subsidyApplyDetailVO
	 * @return
	 */
	JSONArray getTaskNameList(SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * 获取申请名额限制
	 * @param subsidyApplyDetailVO
	 * @return
	 */
	SubsidyQuotaSchemeVO getApplyCondition(SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * Returns the trace as one JSONObject, whereas getFlowTraceList returns the history as a page
	 * of VOs.
	 */
	JSONObject getFlowTrace(SubsidyApplyDetailVO subsidyApplyDetailVO);

	JSONArray getFlowButton(SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * Unlike approveSubmit, this batch save takes no BladeUser and no opinion.
	 */
	boolean batchApproveSave(SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * 获取下一节点审批人员
	 *
	 * @param subsidyApplyDetailVO
	 * @param pageInfo
	 * @return
	 */
	R getNextApprovePeople(SubsidyApplyDetailVO subsidyApplyDetailVO, Query pageInfo);


	/**
	 * One opinion and one approveType apply to every detail in the collection passed in.
	 */
	boolean batchApproveSubmit(SubsidyApplyDetailCollectionVO detailCollectionVO ,String opinion ,String approveType);

	IPage<SubsidyApplyDetailVO> getFlowTraceList(IPage<SubsidyApplyDetailVO> pg, SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * Returns nothing, so a failed check of the list against the item can only be reported by
	 * throwing or by a side effect.
	 */
	void checkBatchApproveSubmit(List<SubsidyApplyDetailVO> subsidyApplyDetailList, SubsidyItemVO subsidyItemVO);

	/**
	 * Returns SubsidyQuotaLevelVO rows for the filter rather than a single count.
	 */
	List<SubsidyQuotaLevelVO> getNominateNumber(SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * Takes a SupportBatchVO filter but returns plain SupportBatch entities.
	 */
	List<SupportBatch> getSubsidySupportBatchList(SupportBatchVO supportBatchVO);

	/**
	 * 判断是否达到名额上限提示
	 *
	 * @param detailCollectionVO
	 * @return
	 */
	R checkQuota(SubsidyApplyDetailCollectionVO detailCollectionVO);

	/**
	 * approveSubmit and asyncApproveSubmit share one signature and an R result, so a caller can
	 * swap one for the other without changing its arguments.
	 */
	R approveSubmit(SubsidyApplyDetailVO subsidyApplyDetailVO, String opinion, String approveType, BladeUser bladeUser);

	R asyncApproveSubmit(SubsidyApplyDetailVO subsidyApplyDetailVO, String opinion, String approveType, BladeUser bladeUser);

	/**
	 * 在对象SubsidyApplyDetailVO subsidyApplyDetailVO中通过字段名找到对应的字段
	 * @param subsidyApplyDetailVO
	 * @param fieldName
	 * @return
	 */
	Field getFieldValue(SubsidyApplyDetailVO subsidyApplyDetailVO, String fieldName);

	/**
	 * 判断是否达到名额上限提示
	 *
	 * @param detailCollectionVO
	 * @return
	 */
	R checkQuotaClass(SubsidyApplyDetailCollectionVO detailCollectionVO);

	/**
	 * 通过班级计算获取申请名额限制
	 * @param subsidyApplyDetailVO
	 * @return
	 */
	SubsidyQuotaSchemeVO getApplyConditionForClass(SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * Returns a raw List, so the type of each element is not checked at the call site.
	 */
	List getTaskNameListByUser(SubsidyApplyDetailVO subsidyApplyDetail);
}
