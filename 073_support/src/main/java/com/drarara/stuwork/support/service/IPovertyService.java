/*
 * Declares the service contract for poverty records. It covers paged and list queries, Excel
 * import and export, counts by grade and level, and the approval workflow: batch save and submit,
 * traces, buttons, next approvers and recall. It extends BasicService typed to Poverty, so it also
 * carries the generic persistence methods. Most methods take a PovertyVO as the filter or payload.
 * Flow steps answer with the framework's R wrapper or with hutool JSON types, and several take a
 * BladeUser so the caller passes in the acting user.
 */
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

public interface IPovertyService extends BasicService<Poverty> {

	/**
	 * Unlike getPovertyPage below, this page query also takes a BladeUser, so the caller must
	 * supply the current user.
	 */
	IPage<PovertyVO> selectPovertyPage(IPage<PovertyVO> page, PovertyVO poverty, BladeUser bladeUser);

	IPage<PovertyVO> getPovertyPage(IPage<PovertyVO> page, PovertyVO poverty);

	List<PovertyVO> getList(PovertyVO poverty);

	/**
	 * Takes the same PovertyVO filter as getList but returns PovertyExportTemplate rows instead of
	 * VOs.
	 */
	List<PovertyExportTemplate> exportPoverty(PovertyVO poverty);

	/**
	 * 根据学号获取学号的学生的认定档次
	 *
	 * @param studentNo
	 * @return
	 */
	PovertyLevelVO getPovertyLevelByStudentNo(String studentNo, String year);

	/**
	 * 根据学生id获取学号的学生的认定档次
	 *
	 * @param studentId studentId为Null说明该学生不存在
	 * @return
	 */
	PovertyLevelVO getPovertyLevelByStudentId(Long studentId, String year);

	/**
	 * 导入数据并更新数据
	 *
	 * @param dataList
	 * @return
	 */
	boolean importExcel(List<PovertyTemplate> dataList, BladeUser bladeUser, Map<String, String> jobNoMap, Map<String, String> trialTypeMap);

	/**
	 * 导入Excel模板
	 *
	 * @return
	 */
	List<PovertyTemplate> getExcelImportHelp();

	/**
	 * Both counters take the same PovertyVO filter and return DictItemVO entries, one grouped by
	 * grade and one by level.
	 */
	List<DictItemVO> countByGrade(PovertyVO poverty);

	List<DictItemVO> countByLevel(PovertyVO poverty);

	List<PovertyVO> selectPovertyList(PovertyVO poverty);

	/**
	 * Takes the PovertyVO view rather than the Poverty entity, so callers can pass the VO
	 * directly.
	 */
	boolean saveOrUpdate(PovertyVO poverty);

	/**
	 * The three batch-approval queries share the PovertyVO filter. One returns PovertyBatchVO
	 * summary rows, one a page and one only the ids.
	 */
	List<PovertyBatchVO> getBatchApproveNumber(PovertyVO poverty);

	JSONArray getTaskNameList(PovertyVO poverty);

	IPage<PovertyVO> getBatchApprovePage(IPage<PovertyVO> page,PovertyVO poverty);

	List<Long> getBatchApproveIdList(PovertyVO poverty);

	/**
	 * 获取申请名额限制
	 *
	 * @param poverty
	 * @return
	 */
	AllowanceQuotaSchemeVO getApplyCondition(PovertyVO poverty);

	/**
	 * Returns the buttons as a hutool JSONArray rather than a typed list, so callers read each
	 * entry by key.
	 */
	JSONArray getFlowButton(PovertyVO poverty);

	/**
	 * 获取下一节点审批人员
	 *
	 * @param poverty
	 * @param pageInfo
	 * @return
	 */
	R getNextApprovePeople(PovertyVO poverty, Query pageInfo);

	/**
	 * Unlike approveSubmit and batchApproveSubmit, this batch save takes neither a user nor an
	 * opinion.
	 */
	boolean batchApproveSave(PovertyVO poverty);

	/**
	 * 批量审批保存（认定结果）
	 *
	 * @param poverty
	 * @return
	 */
	boolean batchApproveSaveTemp(PovertyVO poverty);

	/**
	 * Takes a PovertyListVO that carries several records, with one opinion and one approveType for
	 * the whole call.
	 */
	boolean batchApproveSubmit(PovertyListVO poverty ,String opinion ,String approveType);

	/**
	 * 获取流程操作历史
	 * @param poverty
	 * @return
	 */
	JSONObject getFlowTrace(PovertyVO poverty);

	/**
	 * 获取流程操作历史
	 * @param pg
	 * @param poverty
	 * @return
	 */
	IPage<PovertyVO> getFlowTraceList(IPage<PovertyVO> pg, PovertyVO poverty);

	/**
	 * 存储还涉及到银行的yyid
	 */
	String getYyid();

	/**
	 * 判断是否符合申请条件，只有符合条件才能提交
	 * @param pId
	 * @return
	 */
	boolean checkCondition(Long pId);

	/**
	 * 根据登录用户获取对应的流程信息，按钮点击查看时点击时用
	 * @param poverty
	 * @return
	 */
	List getTaskNameListByUser(PovertyVO poverty);

	/**
	 * 查看学生本年度申请的贫困记录（被撤销不算入内）
	 *
	 * @return
	 */
	StudentFlowPovertyVO getStudentPovertyDetailCurrentYear();

	/**
	 * 在对象PovertyVO povertyVO中通过字段名找到对应的字段
	 * @param povertyVO
	 * @param fieldName
	 * @return
	 */
	Field getFieldValue(PovertyVO povertyVO, String fieldName);

	/**
	 * 流程处理
	 * @param poverty
	 * @param opinion 审批意见
	 * @param passFlag 通过1,退回2
	 * @return
	 */
	R approveSubmit(PovertyVO poverty, String opinion, String passFlag, BladeUser bladeUser);

	/**
	 * Has exactly the same parameters and R result as approveSubmit, so a caller can switch
	 * between the two without changing its arguments.
	 */
	R asyncApproveSubmit(PovertyVO poverty, String opinion, String passFlag, BladeUser bladeUser);

	/**
	 * 分页查询学生贫困申请列表（流程中）
	 * @param page
	 * @param poverty
	 * @return
	 */
	IPage<PovertyVO> selectPovertyInstancePage(IPage<PovertyVO> page, PovertyVO poverty);

	/**
	 * 学生贫困-流程申请导出
	 *
	 * @param povertyVO
	 * @return
	 */
	List<PovertyFlowExportTemplate> selectPovertyFlowExportData(PovertyVO povertyVO);

	/**
	 * 获取贫困资助时间日历
	 * @param query
	 * @return
	 */
	IPage<SupportBatchVO> getPovertyBatch(Query query);

	/**
	 * 学生资助已申请情况（贫困）
	 * @return
	 */
	List<PovertyVO> getStuApplyPovertyList();

	/**
	 * 学生资助已申请情况（补助）
	 * @return
	 */
	List<PovertyVO> getStuAllowanceList();

	/**
	 * Takes the task name and the process instance id as strings, plus the acting user, and
	 * reports the outcome through R.
	 */
	R taskRecall(String taskName, String processInstanceId, BladeUser bladeUser);

}
