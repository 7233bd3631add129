package com.drarara.stuwork.support.service;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.excel.template.AllowanceApplyDetailTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceImportApproveTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateFixedTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateGradeTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateRangeTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateTemplate;
import com.drarara.stuwork.support.vo.AllowanceApplyDetailVO;
import com.drarara.stuwork.support.vo.AllowanceBatchVO;
import com.drarara.stuwork.support.vo.AllowanceFareVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaLevelVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaSchemeVO;

import java.lang.reflect.Field;
import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * Service for student allowance apply details. It inherits generic entity CRUD from BasicService
 * and redeclares saveOrUpdate only to attach its own doc; the signature is unchanged. The flow
 * methods getFlowTrace, getFlowButton and getNextApprovePeople have the same return types as their
 * counterparts in IPovertyService and ISubsidyApplyDetailFlowService. Keep them aligned when
 * changing one. approveSubmit here takes no BladeUser, while the poverty and subsidy versions do.
 */
public interface IAllowanceApplyDetailService extends BasicService<AllowanceApplyDetail> {

	/**
	 * 分页查询学生补助列表申请
	 *
	 * @param page
	 * @param allowanceApplyDetail
	 * @return
	 */
	IPage<AllowanceApplyDetailVO> selectAllowanceApplyDetailPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 保存或修改
	 *
	 * @param allowanceApplyDetail
	 * @return
	 */
	@Override
	boolean saveOrUpdate(AllowanceApplyDetail allowanceApplyDetail);

	/**
	 * 查看学生补助申请
	 *
	 * @param page
	 * @param allowanceApplyDetail
	 * @return
	 */
	IPage<AllowanceApplyDetailVO> getStuApplyListPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 补助申请列表导入Excel模板
	 *
	 * @return
	 */
	List<AllowanceApplyDetailTemplate> getAllowanceApplyDetailExcelImportHelp();

	/**
	 * 补助申请列表导入
	 *
	 * @param allowanceApplyDetailTemplateList
	 * @param user
	 * @return
	 */
	boolean allowanceApplyDetailImportExcel(List<AllowanceApplyDetailTemplate> allowanceApplyDetailTemplateList, BladeUser user);

	/**
	 * 固定名额导入Excel模板
	 *
	 * @param applyCondition 申请条件
	 * @param conditionArrayId 及申请条件字符数组特殊项位生成excel文件名
	 * @return
	 */
	List<AllowanceNominateFixedTemplate> getAllowanceNominateFixedExcelImportHelp(String applyCondition,String conditionArrayId);

	/**
	 * 根据等级导入模版
	 *
	 * @param applyCondition 申请条件
	 * @param conditionArrayId 即申请条件字符数组特殊项位，生成excel文件名
	 * @return
	 */
	List<AllowanceNominateGradeTemplate> getAllowanceNominateGradeExcelImportHelp(String applyCondition, String conditionArrayId);

	/**
	 * 根据范围导入模版
	 *
	 * @param applyCondition 申请条件
	 * @param conditionArrayId 即申请条件字符数组特殊项位 生成excel文件名
	 * @return
	 */
	List<AllowanceNominateRangeTemplate> getAllowanceNominateRangeExcelImportHelp(String applyCondition,String conditionArrayId);

	/**
	 * 拟定申请导入
	 *
	 * @param allowanceNominateTemplateList
	 * @param user
	 * @return
	 */
	boolean allowanceNominateImportExcel(List<AllowanceNominateTemplate> allowanceNominateTemplateList, BladeUser user);

	/**
	 * 综合查询学生补助申请列表
	 * @param vo
	 * @return
	 */
	List<AllowanceApplyDetailVO> getList(AllowanceApplyDetailVO vo);

	/**
	 * 补助审批
	 * @param page
	 * @param vo
	 * @return
	 */
	IPage<AllowanceApplyDetailVO> getBatchApprovePage(IPage<AllowanceApplyDetailVO> page,AllowanceApplyDetailVO vo);

	/**
	 * 获取批量审批预览
	 * @param vo 查询条件
	 * @return
	 */
	List<AllowanceBatchVO> getBatchApproveNumber(AllowanceApplyDetailVO vo);

	/**
	 * 批量审批保存
	 *
	 * @param vo
	 * @return
	 */
	boolean batchApproveSave(AllowanceApplyDetailVO vo, BladeUser user);

	/**
	 * 补助流程提交
	 *
	 * @param allowanceFareVO
	 * @param opinion
	 * @param approveType
	 * @return
	 */
	boolean batchApproveSubmit(AllowanceFareVO allowanceFareVO ,String opinion ,String approveType);

	/**
	 * 批量导入审批
	 *
	 * @param allowanceApplyDetailVO
	 * @param savePath
	 * @param user
	 * @return
	 */
	boolean batchImportApprove(AllowanceApplyDetailVO allowanceApplyDetailVO, String savePath, BladeUser user);

	/**
	 * 获取下一节点审批人员
	 *
	 * @param allowanceApplyDetailVO
	 * @param pageInfo
	 * @return
	 */
	R getNextApprovePeople(AllowanceApplyDetailVO allowanceApplyDetailVO, Query pageInfo);

	/**
	 * 流程流转并记录操作历史（哪几个节点，操作内容）
	 * @param allowanceApplyDetailVO
	 * @return
	 */
	JSONObject getFlowTrace(AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 获取补助的流程操作历史
	 * @param pg
	 * @param allowanceApplyDetailVO
	 * @return
	 */
	IPage<AllowanceApplyDetailVO> getFlowTraceList(IPage<AllowanceApplyDetailVO> pg, AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 获取申请名额限制
	 *
	 * @param allowanceApplyDetailVO
	 * @return
	 */
	AllowanceQuotaSchemeVO getApplyCondition(AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 获取当前登陆人员补助项目名称
	 *
	 * @param allowanceApplyDetailVO
	 * @return
	 */
	List<AllowanceBatchVO> getNominateItem(AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 获取补助拟定信息
	 *
	 * @param page
	 * @param allowanceApplyDetailVO
	 * @return
	 */
	IPage<AllowanceApplyDetailVO> getNominatePage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetailVO);


	/**
	 * 学生补助拟定
	 *
	 * @param page
	 * @param allowanceApplyDetailVO 封装了补助名称
	 * @return
	 */
	IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 保存学生补助拟定的信息
	 *
	 * @param allowanceApplyDetailVO
	 * @return
	 */
	boolean nominateStudentSave(AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 补助拟定提交
	 *
	 * @param vo
	 * @return
	 */
	boolean nominateSubmit(AllowanceFareVO vo);

	/**
	 * 获取补助审批和拟定时流程按钮列表
	 * @param allowanceApplyDetailVO
	 * @return
	 */
	JSONArray getFlowButton(AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 获取补助可拟定人数信息
	 *
	 * @param allowanceApplyDetailVO
	 * @return
	 */
	List<AllowanceQuotaLevelVO> getNominateNumber(AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 获取补助金额信息
	 *
	 * @param allowanceApplyDetailVO
	 * @return
	 */
	List<AllowanceQuotaLevelVO> getNominateAmount(AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 查询学生补助流程节点名称
	 * @param allowanceApplyDetail
	 * @return
	 */
	JSONArray getTaskNameList(AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 根据登录用户查询对应的流程信息，按钮点击查看时点击时用
	 * @param allowanceApplyDetail
	 * @return
	 */
	JSONArray getTaskNameListByRole(AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 补助批量审批导入Excel模板
	 *
	 * @return
	 */
	List<AllowanceImportApproveTemplate> getAllowanceImportApproveExcelImportHelp();

	/**
	 * 批量审批导入
	 *
	 * @param templateList
	 * @param user
	 * @return
	 */
	boolean allowanceImportApproveExcel(List<AllowanceImportApproveTemplate> templateList, BladeUser user);

	/**
	 * 判断补助是否达名额上限限制
	 *
	 * @param vo
	 * @return
	 */
	R checkQuota(AllowanceFareVO vo);

	/**
	 * 补助审批流转
	 * @param vo
	 * @param opinion 审批意见
	 * @param passFlag 通过1,退回2
	 * @return
	 */
	R approveSubmit(AllowanceApplyDetailVO vo, String opinion, String passFlag);

	/**
	 * 补助拟定提交，拟定单个学生
	 *
	 * @param vo
	 * @return
	 */
	R nominateSubmitSingle(AllowanceApplyDetailVO vo);

	/**
	 * 在对象allowanceVo中通过字段名找到对应的字段
	 * @param allowanceApplyDetailVO
	 * @param fieldName
	 * @return
	 */
	Field getFieldValue(AllowanceApplyDetailVO allowanceApplyDetailVO, String fieldName);

	/**
	 * Recalls a task of the given process instance on behalf of bladeUser. Here the task is
	 * identified by a parameter named taskName, while ISubsidyApplyDetailService.taskRecall names
	 * its first parameter taskId. Check which value callers actually pass before treating the two
	 * as interchangeable.
	 */
	R taskRecall(String taskName, String processInstanceId, BladeUser bladeUser);

}
