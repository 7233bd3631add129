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
 * 生活补助记录详情 服务类
 *
 */
public interface IAllowanceApplyDetailService extends BasicService<AllowanceApplyDetail> {

	/**
	 * 分页查询生活补助记录详情
	 *
	 * @param page
	 * @param allowanceApplyDetail
	 * @return
	 */
	IPage<AllowanceApplyDetailVO> selectAllowanceApplyDetailPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 保存
	 *
	 * @param allowanceApplyDetail
	 * @return
	 */
	boolean saveOrUpdate(AllowanceApplyDetail allowanceApplyDetail);

	/**
	 * 学生端查询 “我的补贴” 列表
	 *
	 * @param page
	 * @param allowanceApplyDetailVO
	 * @return
	 */
	IPage<AllowanceApplyDetailVO> getStuApplyListPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 申请导入Excel帮助
	 *
	 * @return
	 */
	List<AllowanceApplyDetailTemplate> getAllowanceApplyDetailExcelImportHelp();

	/**
	 * 申请导入Excel处理
	 * @param importList
	 * @param user
	 * @return
	 */
	boolean allowanceApplyDetailImportExcel(List<AllowanceApplyDetailTemplate> importList, BladeUser user);

	/**
	 * 推荐固定名额导入Excel帮助
	 * @param
	 * @return
	 */
	List<AllowanceNominateFixedTemplate> getAllowanceNominateFixedExcelImportHelp(String schoolYear, String batchId);

	/**
	 * 推荐年级导入Excel帮助
	 * @param
	 * @return
	 */
	List<AllowanceNominateGradeTemplate> getAllowanceNominateGradeExcelImportHelp(String schoolYear, String batchId);

	/**
	 * 推荐范围导入Excel帮助
	 * @param
	 * @return
	 */
	List<AllowanceNominateRangeTemplate> getAllowanceNominateRangeExcelImportHelp(String schoolYear, String batchId);

	/**
	 * 推荐导入Excel处理
	 * @param importList
	 * @param user
	 * @return
	 */
	boolean allowanceNominateImportExcel(List<AllowanceNominateTemplate> importList, BladeUser user);

	/**
	 * 获取明细列表
	 *
	 * @param vo
	 * @return
	 */
	List<AllowanceApplyDetailVO> getList(AllowanceApplyDetailVO vo);

	/**
	 * 审批分页查询
	 *
	 * @param page
	 * @param allowanceApplyDetail
	 * @return
	 */
	IPage<AllowanceApplyDetailVO> getBatchApprovePage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 查询当前登录的审批人去重后的审批环节和数量
	 *
	 * @param allowanceApplyDetail
	 * @return
	 */
	List<AllowanceBatchVO> getBatchApproveNumber(AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * 批量审批保存
	 *
	 * @param vo
	 * @return
	 */
	boolean batchApproveSave(AllowanceApplyDetailVO vo, BladeUser user);

	/**
	 * 批量审批提交
	 *
	 * @param vo
	 * @param taskId
	 * @param comment
	 * @return
	 */
	boolean batchApproveSubmit(AllowanceFareVO vo, String taskId, String comment);

	/**
	 * 批量审批结果导入
	 *
	 * @param
	 * @return
	 */
	boolean batchImportApprove(AllowanceApplyDetailVO vo, String fileName, BladeUser user);

	/**
	 * 获取下一节点审批人
	 *
	 * @param
	 * @return
	 */
	R getNextApprovePeople(AllowanceApplyDetailVO vo, Query query);

	/**
	 * 获取流程跟踪
	 *
	 * @param vo
	 * @return
	 */
	JSONObject getFlowTrace(AllowanceApplyDetailVO vo);

	/**
	 * 获取待办事项
	 *
	 * @param page
	 * @param allowanceApplyDetailVO
	 * @return
	 */
	IPage<AllowanceApplyDetailVO> getFlowTraceList(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * 获取申请条件
	 *
	 * @param vo
	 * @return
	 */
	AllowanceQuotaSchemeVO getApplyCondition(AllowanceApplyDetailVO vo);

	/**
	 * 获取批次列表
	 *
	 * @param vo
	 * @return
	 */
	List<AllowanceBatchVO> getNominateItem(AllowanceApplyDetailVO vo);

	/**
	 * 获取推荐列表
	 *
	 * @param page
	 * @param vo
	 * @return
	 */
	IPage<AllowanceApplyDetailVO> getNominatePage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO vo);

	/**
	 * 获取推荐学生列表
	 *
	 * @param page
	 * @param vo
	 * @return
	 */
	IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, AllowanceApplyDetailVO vo);

	/**
	 * 推荐学生保存
	 *
	 * @param vo
	 * @return
	 */
	boolean nominateStudentSave(AllowanceApplyDetailVO vo);

	/**
	 * 推荐提交
	 *
	 * @param vo
	 * @return
	 */
	boolean nominateSubmit(AllowanceFareVO vo);

	/**
	 * 获取审批流程显示按钮
	 *
	 * @param vo
	 * @return
	 */
	JSONArray getFlowButton(AllowanceApplyDetailVO vo);

	/**
	 * 获取名额分配人数
	 *
	 * @param vo
	 * @return
	 */
	List<AllowanceQuotaLevelVO> getNominateNumber(AllowanceApplyDetailVO vo);

	/**
	 * 获取补助金额
	 *
	 * @param vo
	 * @return
	 */
	List<AllowanceQuotaLevelVO> getNominateAmount(AllowanceApplyDetailVO vo);

	/**
	 * Returns a hutool JSONArray, while getTaskNameListByUser further down returns a raw List, so
	 * the results of the two cannot be used in place of each other without conversion.
	 */
	JSONArray getTaskNameList(AllowanceApplyDetailVO vo);

	/**
	 * 根据角色获取节点列表
	 * @param vo
	 * @return
	 */
	JSONArray getTaskNameListByRole(AllowanceApplyDetailVO vo);

	/**
	 * 审批结果导入的数据模板
	 * @return
	 */
	List<AllowanceImportApproveTemplate> getAllowanceImportApproveExcelImportHelp();

	/**
	 * 审批结果导入处理
	 * @param importList
	 * @param user
	 * @return
	 */
	boolean allowanceImportApproveExcel(List<AllowanceImportApproveTemplate> importList, BladeUser user);

	/**
	 * 判断名额是否大于配置值
	 * @param vo
	 * @return
	 */
    R checkQuota(AllowanceFareVO vo);

    /**
     * Single-record submit. Here record comes before taskId, but batchApproveSubmit takes taskId
     * first. All of these are plain Strings, so a swapped call still compiles and passes the wrong
     * values. Returns R rather than the boolean of the batch variant.
     */
    R approveSubmit(AllowanceApplyDetailVO allowanceApplyDetail, String record, String taskId);

	/**
	 * 单条推荐提交
	 * @param allowanceApplyDetailVO
	 * @return
	 */
	R nominateSubmitSingle(AllowanceApplyDetailVO allowanceApplyDetailVO);

	/**
	 * Despite the name, this returns a java.lang.reflect.Field, not a value. The caller must read
	 * the value itself with Field.get on an AllowanceApplyDetailVO instance.
	 */
	Field getFieldValue(AllowanceApplyDetailVO allowanceApplyDetail, String s);

	/**
	 * processInstancedId comes before taskId. Both are Strings, so the compiler will not catch the
	 * two being swapped. The acting user is passed in explicitly rather than taken from the call.
	 */
	R taskRecall(String processInstancedId, String taskId, BladeUser user);

    /**
     * Takes no arguments, so the caller cannot narrow what is looked up.
     */
    R getMessageTranceRemind();

	/**
	 * Returns a raw List. The element type is not checked at compile time, and any cast on the
	 * elements is unchecked.
	 */
	List getTaskNameListByUser(AllowanceApplyDetailVO allowanceApplyDetailVO);
}
