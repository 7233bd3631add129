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
 * 津贴明细 服务类
 */
public interface IAllowanceApplyDetailService extends BasicService<AllowanceApplyDetail> {

	/**
	 * 津贴 申请列表
	 *
	 * @param page 分页
	 * @param allowanceApplyDetail 查询条件
	 * @return IPage<AllowanceApplyDetailVO>
	 */
	IPage<AllowanceApplyDetailVO> selectAllowanceApplyDetailPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 简单保存或更新
	 */
	@Override
	boolean saveOrUpdate(AllowanceApplyDetail entity);

	/**
	 * 津贴 学生端申请列表
	 *
	 * @param page 分页
	 * @param allowanceApplyDetail 查询条件
	 * @return IPage<AllowanceApplyDetailVO>
	 */
	IPage<AllowanceApplyDetailVO> getStuApplyListPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 获取导出模板数据
	 *
	 * @return List<AllowanceApplyDetailTemplate>
	 */
	List<AllowanceApplyDetailTemplate> getAllowanceApplyDetailExcelImportHelp();

	/**
	 * 导入 学生津贴申请
	 *
	 * @param allowanceApplyDetailTemplateList 导入数据
	 * @param user 当前用户
	 * @return boolean
	 */
	boolean allowanceApplyDetailImportExcel(List<AllowanceApplyDetailTemplate> allowanceApplyDetailTemplateList, BladeUser user);

	/**
	 * 获取导出模板数据
	 *
	 * @param itemCode 选项代码
	 * @param classes 班级代码
	 * @return List<AllowanceNominateFixedTemplate>
	 */
	List<AllowanceNominateFixedTemplate> getAllowanceNominateFixedExcelImportHelp(String itemCode, String classes);

	/**
	 * 获取分等级导出模板记录
	 *
	 * @param itemCode 选项代码
	 * @param classes 班级代码
	 * @return  List<AllowanceNominateGradeTemplate>
	 */
	List<AllowanceNominateGradeTemplate> getAllowanceNominateGradeExcelImportHelp(String itemCode, String classes);

	/**
	 * 获取等级区间导出模板记录
	 *
	 * @param itemCode 选项代码
	 * @param classes 班级代码
	 * @return List<AllowanceNominateRangeTemplate>
	 */
	List<AllowanceNominateRangeTemplate> getAllowanceNominateRangeExcelImportHelp(String itemCode, String classes);

	/**
	 * 导入数据
	 *
	 * @param templateList 模板数据
	 * @param user 当前用户
	 * @return boolean
	 */
	boolean allowanceNominateImportExcel(List<AllowanceNominateTemplate> templateList, BladeUser user);

	/**
	 * 获取列表
	 *
	 * @param query 查询条件
	 * @return List<AllowanceApplyDetailVO>
	 */
	List<AllowanceApplyDetailVO> getList(AllowanceApplyDetailVO query);

	/**
	 * 津贴 --- 新版批量审核
	 *
	 * @param page 分页
	 * @param allowanceApplyDetail 查询条件
	 * @return IPage<AllowanceApplyDetailVO>
	 */
	IPage<AllowanceApplyDetailVO> getBatchApprovePage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 津贴 --- 获取批次各系的申请人数
	 *
	 * @param allowanceApplyDetail 查询条件
	 * @return List<AllowanceBatchVO>
	 */
	List<AllowanceBatchVO> getBatchApproveNumber(AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 基础数据截存储
	 *
	 * @param allowanceApplyDetail 基础数据
	 * @param user 当前用户
	 * @return boolean
	 */
	boolean batchApproveSave(AllowanceApplyDetailVO allowanceApplyDetail, BladeUser user);

	/**
	 * 提交审核
	 *
	 * @param allowanceFareVO 审核数据
	 * @param taskId 流程ID
	 * @param comment 审核意见
	 * @return boolean
	 */
	boolean batchApproveSubmit(AllowanceFareVO allowanceFareVO, String taskId, String comment);

	/**
	 * 导入 审核数据
	 *
	 * @param allowanceApplyDetail 导入数据
	 * @param taskId 流程ID
	 * @param user 当前用户
	 * @return boolean
	 */
	boolean batchImportApprove(AllowanceApplyDetailVO allowanceApplyDetail, String taskId, BladeUser user);

	/**
	 * 获取下一节点审核人
	 *
	 * @param allowanceApplyDetailVO 基础数据
	 * @param query 分页
	 * @return R
	 */
	R getNextApprovePeople(AllowanceApplyDetailVO allowanceApplyDetailVO, Query query);

	/**
	 * 查看审核流程
	 *
	 * @param allowanceApplyDetailVO 基础数据
	 * @return JSONObject
	 */
	JSONObject getFlowTrace(AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 流程审核记录
	 *
	 * @param page 分页
	 * @param allowanceApplyDetail 查询条件
	 * @return IPage<AllowanceApplyDetailVO>
	 */

	IPage<AllowanceApplyDetailVO> getFlowTraceList(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail);


	/**
	 * 查看学生是否拥有该资助项目申请资格
	 *
	 * @param allowanceApplyDetail 基础数据
	 * @return AllowanceQuotaSchemeVO
	 */
	AllowanceQuotaSchemeVO getApplyCondition(AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 获取旗下批次提名项目
	 *
	 * @param batchVO 基础数据
	 * @return List< AllowanceBatchVO >
	 */
	List<AllowanceBatchVO> getNominateItem(AllowanceApplyDetailVO batchVO);

	/**
	 * 津贴设置页
	 *
	 * @param page 分页
	 * @param allowanceApplyDetail 查询条件
	 * @return IPage<AllowanceApplyDetailVO>
	 */
	IPage<AllowanceApplyDetailVO> getNominatePage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 获取学生人员列表 --- 人数提名
	 *
	 * @param page 分页
	 * @param allowanceApplyDetailVO 查询条件
	 * @return IPage<StudentVO>
	 */
	IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 保存学生名单
	 *
	 * @param allowanceApplyDetail 提名列表
	 * @return boolean
	 */
	boolean nominateStudentSave(AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 提交班级名单
	 *
	 * @param allowanceFareVO 班级提名详情
	 * @return boolean
	 */
	boolean nominateSubmit(AllowanceFareVO allowanceFareVO);

	/**
	 * 获取审核按钮
	 *
	 * @param allowanceApplyDetailVO 基础信息
	 * @return JSONArray
	 */
	JSONArray getFlowButton(AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 获取指定人数的提名
	 *
	 * @param allowanceApplyDetail 查询条件
	 * @return List<AllowanceQuotaLevelVO>
	 */
	List<AllowanceQuotaLevelVO> getNominateNumber(AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 获取指定金额的提名
	 *
	 * @param allowanceApplyDetail 查询条件
	 * @return List<AllowanceQuotaLevelVO>
	 */
	List<AllowanceQuotaLevelVO> getNominateAmount(AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 获取任务组
	 *
	 * @param allowanceApplyDetailVO 基础数据
	 * @return JSONArray
	 */
	JSONArray getTaskNameList(AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 根据任务名查看下一节点的角色
	 *
	 * @param allowanceApplyDetailVO 基础数据
	 * @return JSONArray
	 */
	JSONArray getTaskNameListByRole(AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 获取导入条件下导入模板
	 *
	 * @return List<AllowanceImportApproveTemplate>
	 */
	List<AllowanceImportApproveTemplate> getAllowanceImportApproveExcelImportHelp();

	/**
	 * 批量审核数据导入
	 *
	 * @param allowanceImportApproveTemplates 导出模板
	 * @param user 当前用户
	 * @return boolean
	 */
	boolean allowanceImportApproveExcel(List<AllowanceImportApproveTemplate> allowanceImportApproveTemplates, BladeUser user);

	/**
	 * 审核 --- 审核及提交前检验是否有突破名额 --- 包含系部通用检验
	 *
	 * @param allowanceFareVO fareVO
	 * @return R
	 */
	R checkQuota(AllowanceFareVO allowanceFareVO);

	/**
	 * 审核提交
	 *
	 * @param query   基础数据
	 * @param taskId  任务Id
	 * @param comment 审核意见
	 * @return R
	 */
	R approveSubmit(AllowanceApplyDetailVO query, String taskId, String comment);

	/**
	 * 津贴单个流程审核提交信息
	 *
	 * @param vo 基础数据
	 * @return R
	 */
	R nominateSubmitSingle(AllowanceApplyDetailVO vo);

	/**
	 * 获取字段值
	 *
	 * @param allowanceApplyDetailVO 基础数据
	 * @param fieldName 字段名
	 * @return Field
	 */
	Field getFieldValue(AllowanceApplyDetailVO allowanceApplyDetailVO, String fieldName);

	/**
	 * 任务撤回
	 *
	 * @param processInstanceId 流程实例Id
	 * @param taskId 任务Id
	 * @param user 当前用户
	 * @return R
	 */
	R taskRecall(String processInstanceId, String taskId, BladeUser user);

	/**
	 * 流程消息提醒
	 *
	 * @return R
	 */
	R getMessageTranceRemind();

}
