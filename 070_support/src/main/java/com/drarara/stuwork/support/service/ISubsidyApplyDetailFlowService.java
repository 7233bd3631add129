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

/**
 * 资助申请明细流程服务类
 */
public interface ISubsidyApplyDetailFlowService extends BasicService<SubsidyApplyDetail> {

	/**
	 * 获取待审批数量
	 * @param subsidyApplyDetailVO {@link com.drarara.stuwork.support.vo.SubsidyApplyDetailVO}
	 * @return
	 */
	List<SupportBatchVO> getBatchApproveNumber(SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * 获取项目列表
	 *
	 * @param subsidyItemVO {@link com.drarara.stuwork.support.vo.SubsidyItemVO}
	 * @return
	 */
	List<SubsidyItemVO> getList(SubsidyItemVO subsidyItemVO);

	/**
	 * 获取待审批列表
	 *
	 * @param page
	 * @param subsidyApplyDetailVO
	 * @return
	 */
	IPage<SubsidyApplyDetailVO> getBatchApprovePage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * Takes the same filter VO as getBatchApprovePage but returns a plain id list with no paging.
	 */
	List<Long> getBatchApproveIdList(SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * 获取提名列表
	 *
	 * @param page
	 * @param subsidyApplyDetailVO
	 * @return
	 */
	IPage<SubsidyApplyDetailVO> getNominatePage(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * 获取项目对应班级学生数据
	 *
	 * @param page
	 * @param subsidyApplyDetailVO
	 * @return
	 */
	IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * 提名保存
	 *
	 * @param subsidyApplyDetailVO
	 * @return
	 */
	boolean nominateStudentSave(SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * 提名提交
	 *
	 * @param subsidyApplyDetailCollectionVO
	 * @return
	 */
	boolean nominateSubmit(SubsidyApplyDetailCollectionVO subsidyApplyDetailCollectionVO);

	/**
	 * 获取流程节点
	 *
	 * @param subsidyApplyDetailVO
	 * @return
	 */
	JSONArray getTaskNameList(SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * 获取待提名学生的条件
	 *
	 * @param subsidyApplyDetailVO
	 * @return
	 */
	SubsidyQuotaSchemeVO getApplyCondition(SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * 流程跟踪
	 *
	 * @param subsidyApplyDetailVO {@link com.drarara.stuwork.support.vo.SubsidyApplyDetailVO}
	 * @return {@link JSONObject}
	 */
	JSONObject getFlowTrace(SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * 流程按钮控制操作权限
	 * @param subsidyApplyDetailVO {@link com.drarara.stuwork.support.vo.SubsidyApplyDetailVO}
	 * @return {@link JSONArray}
	 */
	JSONArray getFlowButton(SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * 批次审批保存
	 *
	 * @param subsidyApplyDetailVO
	 * @return
	 */
	boolean batchApproveSave(SubsidyApplyDetailVO subsidyApplyDetailVO);


	/**
	 * 获取流程下一节点执行人员
	 *
	 * @param subsidyApplyDetailVO
	 * @param query
	 *
	 * @return
	 */
	R getNextApprovePeople(SubsidyApplyDetailVO subsidyApplyDetailVO, Query query);

	/**
	 * 批次审批提交
	 *
	 * @param subsidyApplyDetailCollectionVO
	 * @return
	 */
	boolean batchApproveSubmit(SubsidyApplyDetailCollectionVO subsidyApplyDetailCollectionVO, String nextTaskKey, String nextUserIds);

	/**
	 * 年度审批流程跟踪
	 *
	 * @param page
	 * @param subsidyApplyDetailVO
	 * @return
	 */
	IPage<SubsidyApplyDetailVO> getFlowTraceList(IPage<SubsidyApplyDetailVO> page, SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * 校验批量审核通过条件
	 *
	 * @param subsidyApplyDetailVOS
	 * @param subsidyItemVO
	 */
	void checkBatchApproveSubmit(List<SubsidyApplyDetailVO> subsidyApplyDetailVOS, SubsidyItemVO subsidyItemVO);



	/**
	 * 班级提名名额限制
	 * @param subsidyApplyDetailVO
	 * @return
	 */
	List<SubsidyQuotaLevelVO> getNominateNumber(SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * Takes a SupportBatchVO filter and returns SupportBatch entities, not VOs.
	 */
	List<SupportBatch> getSubsidySupportBatchList(SupportBatchVO supportBatchVO);

	/**
	 * 名额校验
	 * @param subsidyApplyDetailCollectionVO
	 * @return
	 */
	R checkQuota(SubsidyApplyDetailCollectionVO subsidyApplyDetailCollectionVO);

	/**
	 * Single-record counterpart of batchApproveSubmit. The acting BladeUser is passed in, and the
	 * outcome comes back as an R instead of a boolean.
	 */
	R approveSubmit(SubsidyApplyDetailVO subsidyApplyDetailVO, String nextTaskKey, String nextUserIds, BladeUser bladeUser);

	/**
	 * Same parameters as approveSubmit. The acting BladeUser is again supplied by the caller.
	 */
	R asyncApproveSubmit(SubsidyApplyDetailVO subsidyApplyDetailVO, String nextTaskKey, String nextUserIds, BladeUser bladeUser);

 	/**
 	 * Returns a java.lang.reflect.Field, not a field value. userIds arrives as a single String.
 	 */
 	Field getFieldValue(SubsidyApplyDetailVO subsidyApplyDetailVO, String userIds);

	/**
	 * 校验班级提名名额
	 * @param subsidyApplyDetailCollectionVO
	 * @return
	 */
	R checkQuotaClass(SubsidyApplyDetailCollectionVO subsidyApplyDetailCollectionVO);

	/**
	 * Class-level counterpart of getApplyCondition, returning the same SubsidyQuotaSchemeVO type.
	 */
	SubsidyQuotaSchemeVO getApplyConditionForClass(SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * Returns a raw List, so element types are unchecked at compile time. getTaskNameList returns
	 * a JSONArray instead.
	 */
	List getTaskNameListByUser(SubsidyApplyDetailVO subsidyApplyDetailVO);

	/**
	 * Takes no arguments, so any scoping cannot come from its parameters.
	 */
	R getMessageTranceRemind();

}
