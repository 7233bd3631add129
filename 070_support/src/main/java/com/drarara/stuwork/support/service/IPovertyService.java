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
 * 困难信息 服务类
 */
public interface IPovertyService extends BasicService<Poverty> {

	/**
	 * 困难列表
	 * @param page 分页
	 * @param povertyVO 查询条件
	 * @param user 用户信息
	 * @return IPage<PovertyVO>
	 */
	IPage<PovertyVO> selectPovertyPage(IPage<PovertyVO> page, PovertyVO povertyVO, BladeUser user);

	/**
	 * 困难列表
	 *
	 * @param page 分页
	 * @param poverty 查询条件
	 * @return IPage<PovertyVO>
	 */
	IPage<PovertyVO> getPovertyPage(IPage<PovertyVO> page, PovertyVO poverty);

	/**
	 * 列表查询
	 *
	 * @param povertyVO 困难详情
	 * @return List<PovertyVO>
	 */
	List<PovertyVO> getList(PovertyVO povertyVO);

	/**
	 * 导出
	 *
	 * @param povertyVO 查询条件
	 * @return List<PovertyExportTemplate>
	 */
	List<PovertyExportTemplate> exportPoverty(PovertyVO povertyVO);

	/**
	 * 根据学号获取困难等级
	 *
	 * @param studentNo 学号
	 * @param schoolYear 学年
	 * @return PovertyLevelVO
	 */
	PovertyLevelVO getPovertyLevelByStudentNo(String studentNo, String schoolYear);

	/**
	 * 根据学生id获取困难等级
	 *
	 * 	@param studentId 学生id
	 * 	@param schoolYear 学年
	 * @return PovertyLevelVO
	 */
	PovertyLevelVO getPovertyLevelByStudentId(Long studentId, String schoolYear);

	/**
	 * 根据学生id获取困难等级
	 *
	 * 	@param studentId 学生id
	 * 	@param schoolYear 学年
	 * 	@param batchNo 批次编号
	 * @return PovertyLevelVO
	 */
	PovertyLevelVO getPovertyLevelByStudentId(Long studentId, String schoolYear, String batchNo);

	/**
	 * 导入excel
	 *
	 * @param list 导入数据
	 * @param user 当前用户
	 * @param nationMap 民族map
	 * @param typeMap 类型map
	 * @return boolean
	 */
	boolean importExcel(List<PovertyTemplate> list, BladeUser user, Map<String, String> nationMap, Map<String, String> typeMap);

	/**
	 * 导入excel帮助方法
	 *
	 * @return List<PovertyTemplate>
	 */
	List<PovertyTemplate> getExcelImportHelp();

	/**
	 * 获取各年级人数
	 *
	 * @param query 查询条件
	 * @return List<DictItemVO>
	 */
	List<DictItemVO> countByGrade(PovertyVO query);

	/**
	 * 获取各级别人数
	 *
	 * @param query 查询条件
	 * @return List<DictItemVO>
	 */
	List<DictItemVO> countByLevel(PovertyVO query);

	/**
	 * 获取要审核列表
	 *
	 * @param query 查询条件
	 * @return List<PovertyVO>
	 */
	List<PovertyVO> selectPovertyList(PovertyVO query);

	/**
	 * 保存或更新
	 *
	 * @param poverty 查询条件
	 * @return boolean
	 */
	boolean saveOrUpdate(PovertyVO poverty);

	/**
	 * 获取批次各系的申请人数
	 *
	 * @param poverty 查询条件
	 * @return List<PovertyBatchVO>
	 */
	List<PovertyBatchVO> getBatchApproveNumber(PovertyVO poverty);

	/**
	 * 获取任务进度
	 *
	 * @param povertyVO  基础数据
	 * @return JSONArray
	 */
	JSONArray getTaskNameList(PovertyVO povertyVO);

	/**
	 * 困难 --- 新版批量审核
	 *
	 * @param page 分页
	 * @param poverty 查询条件
	 * @return IPage<PovertyVO>
	 */
	IPage<PovertyVO> getBatchApprovePage(IPage<PovertyVO> page, PovertyVO poverty);

	/**
	 * 获取各系审核主键
	 *
	 * @param povertyVO 基础数据
	 * @return List<Long>
	 */
	List<Long> getBatchApproveIdList(PovertyVO povertyVO);


	/**
	 * 查看学生是否拥有该资助项目申请资格
	 *
	 * @param povertyVO 基础数据
	 * @return AllowanceQuotaSchemeVO
	 */
	AllowanceQuotaSchemeVO getApplyCondition(PovertyVO povertyVO);


	/**
	 * 获取审核按钮、计数
	 *
	 * @param povertyVO 基础信息
	 * @return JSONArray
	 */
	 JSONArray getFlowButton(PovertyVO povertyVO);


	/**
	 * 获取下一节点审核人
	 *
	 * @param povertyVO 基础数据
	 * @param query 分页
	 * @return R
	 */
	R getNextApprovePeople(PovertyVO povertyVO, Query query);


	/**
	 * 基础数据截存储
	 *
	 * @param povertyVO 基础数据
	 * @return boolean
	 */
	boolean batchApproveSave(PovertyVO povertyVO);
	/**
	 * Takes the same PovertyVO as batchApproveSave above and likewise reports its result as a
	 * boolean. Unlike approveSubmit and asyncApproveSubmit, it receives no task id, comment or
	 * user, so whatever it needs about the flow or the operator must come from the fields of
	 * povertyVO or from the current request context.
	 */
	boolean batchApproveSaveTemp(PovertyVO povertyVO);

	/**
	 * 提交审核
	 *
	 * @param povertyListVO 审核数据
	 * @param taskId 流程ID
	 * @param comment 审核意见
	 * @return boolean
	 */
	boolean batchApproveSubmit(PovertyListVO povertyListVO, String taskId, String comment);

	/**
	 * 查看审核流程图
	 *
	 * @param povertyVO 基础数据
	 * @return JSONObject
	 */
	JSONObject getFlowTrace(PovertyVO povertyVO);

	/**
	 * 流程审核记录
	 *
	 * @param page 分页
	 * @param poverty 查询条件
	 * @return IPage<PovertyVO>
	 */
	IPage<PovertyVO> getFlowTraceList(IPage<PovertyVO> page, PovertyVO poverty);


	/**
	 * 校验相关字段
	 *
	 * @return String
	 */
	String getYyid();

	/**
	 * 检查是否又获取该学生申请资格
	 *
	 * @param studentId 学生Id
	 * @return boolean
	 */
	boolean checkCondition(Long studentId);

	/**
	 * 根据当前任务人角色获取对应的TaskName  【通用】
	 * @param povertyVO 基础数据
	 * @return List
	 */
	List getTaskNameListByUser(PovertyVO povertyVO);

	/**
	 * 获取登录角色是学生的Poverty数据
	 *
	 * @return StudentFlowPovertyVO
	 */
	StudentFlowPovertyVO getStudentPovertyDetailCurrentYear();


	/**
	 * 根据角色的英文名称获取字段名
	 *
	 * @param povertyVO 基础数据
	 * @param fieldName 字段名
	 * @return Field
	 */
	Field getFieldValue(PovertyVO povertyVO, String fieldName);


	/**
	 * 审核提交
	 *
	 * @param query   基础数据
	 * @param taskId  任务Id
	 * @param comment 审核意见
	 * @return R
	 */
	R approveSubmit(PovertyVO query, String taskId, String comment, BladeUser user);


	/**
	 * 异步审核提交
	 *
	 * @param query   基础数据
	 * @param taskId  任务Id
	 * @param comment 审核意见
	 * @return R
	 */
	R asyncApproveSubmit(PovertyVO query, String taskId, String comment, BladeUser user);

	/**
	 * 困难审核分页
	 *
	 * @param allPage  分页
	 * @param poverty 查询条件
	 * @return IPage<PovertyVO>
	 */
	IPage<PovertyVO> selectPovertyInstancePage(IPage<PovertyVO> allPage, PovertyVO poverty);


	/**
	 * 流程结束后,生成Excel内容
	 *
	 * @param poverty 查询条件
	 * @return List<PovertyFlowExportTemplate>
	 */
	List<PovertyFlowExportTemplate> selectPovertyFlowExportData(PovertyVO poverty);


	/**
	 * 查询某个学年下的困难批次下拉框
	 *
	 * @param query 分页
	 * @return IPage<SupportBatchVO>
	 */
	IPage<SupportBatchVO> getPovertyBatch(Query query);

	/**
	 * 获取最新的困难申请数据
	 *
	 * @return List<PovertyVO>
	 */
	List<PovertyVO> getStuApplyPovertyList();


	/**
	 * 获取今年津贴申请列表
	 *
	 * @return List<PovertyVO>
	 */
	List<PovertyVO> getStuAllowanceList();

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
