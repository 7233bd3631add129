package com.drarara.stuwork.support.service;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.excel.template.AllowanceApplyDetailTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateFixedTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateGradeTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateRangeTemplate;
import com.drarara.stuwork.support.excel.template.AllowanceNominateTemplate;
import com.drarara.stuwork.support.vo.AllowanceApplyDetailVO;
import com.drarara.stuwork.support.vo.AllowanceBatchVO;
import com.drarara.stuwork.support.vo.AllowanceFareVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaLevelVO;
import com.drarara.stuwork.support.vo.AllowanceQuotaSchemeVO;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 学生助学金 申请、评定 服务类
 *
 */
public interface IAllowanceApplyDetailService extends BasicService<AllowanceApplyDetail> {

	/**
	  * @Description 分页查询学生助学金 申请、评定
	  * @param page 分页对象
	  * @param allowanceApplyDetail 查询对象
	  * @return IPage<AllowanceApplyDetailVO>
	  */
	IPage<AllowanceApplyDetailVO> selectAllowanceApplyDetailPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	  * @Description 新增或修改助学金 申请、评定
	  * @param allowanceApplyDetail 助学金 申请、评定
	  * @return boolean
	  */
	@Override
	boolean saveOrUpdate(AllowanceApplyDetail allowanceApplyDetail);

	/**
	  * @Description 学生端助学金申请页面分页查询
	  * @param page
	  * @param allowanceApplyDetail
	  * @return IPage<AllowanceApplyDetailVO>
	  */
	IPage<AllowanceApplyDetailVO> getStuApplyListPage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	  * @Description 申请详细信息-excel导入
	  * @return List<AllowanceApplyDetailTemplate>
	  */
	List<AllowanceApplyDetailTemplate> getAllowanceApplyDetailExcelImportHelp();

	/**
	  * @Description 申请详细信息（助学金）-excel导入
	  * @param list
	  * @param user
	  * @return boolean
	  */
	boolean allowanceApplyDetailImportExcel(List<AllowanceApplyDetailTemplate> list, BladeUser user);

	/**
	  * @Description 推免生助学金-指定名额excel导入
	  * @return List<AllowanceNominateFixedTemplate>
	  */
	List<AllowanceNominateFixedTemplate> getAllowanceNominateFixedExcelImportHelp(String batchId, String itemId);

	/**
	  * @Description 推免生助学金-优秀等级excel导入
	  * @return List<AllowanceNominateGradeTemplate>
	  */
	List<AllowanceNominateGradeTemplate> getAllowanceNominateGradeExcelImportHelp(String batchId, String itemId);

	/**
	  * @Description 推免生助学金-范围名额excel导入
	  * @return List<AllowanceNominateRangeTemplate>
	  */
	List<AllowanceNominateRangeTemplate> getAllowanceNominateRangeExcelImportHelp(String batchId, String itemId);

	/**
	  * @Description 推免生助学金excel导入
	  * @param list
	  * @param user
	  * @return boolean
	  */
	boolean allowanceNominateImportExcel(List<AllowanceNominateTemplate> list, BladeUser user);

	/**
	  * @Description 获取无分页列表
	  * @param allowanceApplyDetail
	  * @return List<AllowanceApplyDetailVO>
	  */
	List<AllowanceApplyDetailVO> getList(AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	  * @Description 助学金审批列表分页查询
	  * @param page
	  * @param allowanceApplyDetail
	  * @return IPage<AllowanceApplyDetailVO>
	  */
	IPage<AllowanceApplyDetailVO> getBatchApprovePage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	  * @Description 助学金待办(已办)列表查询
	  * @param allowanceApplyDetail
	  * @param type
	  * @return List<AllowanceApplyDetailVO>
	  */
	List<AllowanceApplyDetailVO> getBatchApproveList(AllowanceApplyDetailVO allowanceApplyDetail, String type);

	/**
	  * @Description 获取角色对应的待办、已办数目
	  * @param allowanceApplyDetail
	  * @return List<AllowanceBatchVO>
	  */
	List<AllowanceBatchVO> getBatchApproveNumber(AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	  * @Description 查询助学金审批信息
	  * @param allowanceApplyDetail
	  * @return AllowanceApplyDetailVO
	  */
	AllowanceApplyDetailVO batchApproveDetail(AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	  * @Description 助学金审批保存
	  * @param allowanceApplyDetail
	  * @return boolean
	  */
	boolean batchApproveSave(AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	  * @Description 助学金审批提交
	  * @param allowanceFareVO
	  * @param flag
	  * @param opinion
	  * @return boolean
	  */
	boolean batchApproveSubmit(AllowanceFareVO allowanceFareVO, String flag, String opinion);

	/**
	  * @Description 满足条件的当前页助学金审批提交
	  * @param allowanceApplyDetail
	  * @param flag
	  * @param opinion
	  * @return boolean
	  */
	boolean batchApproveSubmitByCondition(AllowanceApplyDetailVO allowanceApplyDetail, String flag, String opinion);

	/**
	  * @Description 助学金审核申请页获取下一节点审批流程
	  * @param detailVO
	  * @param params
	  * @return R
	  */
	R getNextApprovePeople(AllowanceApplyDetailVO detailVO, Query params);

	/**
	  * @Description 助学金审核流程
	  * @param detailVO
	  * @return JSONObject
	  */
	JSONObject getFlowTrace(AllowanceApplyDetailVO detailVO);

	/**
	  * @Description 助学金审核流程列表
	  * @param page
	  * @param detailVO
	  * @return IPage<AllowanceApplyDetailVO>
	  */
	IPage<AllowanceApplyDetailVO> getFlowTraceList(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO detailVO);

	/**
	  * @Description 助学金申请页面获取适用条件
	  * @param allowanceApplyDetail
	  * @return AllowanceQuotaSchemeVO
	  */
	AllowanceQuotaSchemeVO getApplyCondition(AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	  * @Description 获取助学金推荐名额项目
	  * @param detailVO
	  * @return List<AllowanceBatchVO>
	  */
	List<AllowanceBatchVO> getNominateItem(AllowanceApplyDetailVO detailVO);

	/**
	  * @Description 获取助学金推荐名额分页查询
	  * @param page
	  * @param detailVO
	  * @return IPage<AllowanceApplyDetailVO>
	  */
	IPage<AllowanceApplyDetailVO> getNominatePage(IPage<AllowanceApplyDetailVO> page, AllowanceApplyDetailVO detailVO);

	/**
	  * @Description 助学金推荐页面学生列表
	  * @param page
	  * @param detailVO
	  * @return IPage<StudentVO>
	  */
	IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, AllowanceApplyDetailVO detailVO);

	/**
	  * @Description 暂存推荐助学金明细名单
	  * @param allowanceApplyDetail
	  * @return boolean
	  */
	boolean nominateStudentSave(AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	  * @Description 提交助学金推荐名额
	  * @param fareVO
	  * @return boolean
	  */
	boolean nominateSubmit(AllowanceFareVO fareVO);

	/**
	  * @Description 获取流程操作按钮
	  * @param detailVO
	  * @return JSONArray
	  */
	JSONArray getFlowButton(AllowanceApplyDetailVO detailVO);

	/**
	  * @Description 获取助学金推荐名额信息
	  * @param detailVO
	  * @return List<AllowanceQuotaLevelVO>
	  */
	List<AllowanceQuotaLevelVO> getNominateNumber(AllowanceApplyDetailVO detailVO);

	/**
	  * @Description 获取助学金推荐名额分配信息
	  * @param detailVO
	  * @return List<AllowanceQuotaLevelVO>
	  */
	List<AllowanceQuotaLevelVO> getNominateAmount(AllowanceApplyDetailVO detailVO);

	/**
	  * @Description 获取当前登录用户的助学金待办任务节点
	  * @param detailVO
	  * @return JSONArray
	  */
	JSONArray getTaskNameList(AllowanceApplyDetailVO detailVO);

	/**
	  * @Description 提交是校验推荐名额是否填写
	  * @param detailVO
	  * @return List<Long>
	  */
	List<Long> checkoutNominateStudent(AllowanceApplyDetailVO detailVO);

	/**
	  * @Description 根据角色选择分解任务节点
	  * @param detailVO
	  * @return JSONArray
	  */
	JSONArray getTaskNameListByRole(AllowanceApplyDetailVO detailVO);

	/**
	  * @Description  导师对审批通过的批量处理
	  * @param allowanceApplyDetail
	  * @param flag
	  * @return Boolean
	  */
	Boolean batchApproveSubmitByConditionByTutor(AllowanceApplyDetailVO allowanceApplyDetail, String flag);

	/**
	  * @Description 批量保存数据
	  * @param allowanceApplyDetail
	  * @return Boolean
	  */
	Boolean batchSaveDetail(AllowanceApplyDetailVO allowanceApplyDetail);

	/**
	 * @Description 导出审核流程
	 * @param allowanceApplyDetail
	 * @param request
	 * @param response
	 */
	void exportFlowExcel(AllowanceApplyDetailVO allowanceApplyDetail, HttpServletRequest request, HttpServletResponse response);

	/**
	 * @Description 向申请学生发送审核通过的消息
	 * @param applyId 申请明细id
	 * @return boolean
	 */
	Boolean sendApproveMessage(String applyId);

	/**
	 * @Description 提交时根据分解单位校验名额数是否小于推荐人数
	 * @param vo
	 */
	R checkQuota(AllowanceFareVO vo);

	/**
	  * @Description 助学金审批提交
	  * @param allowanceApplyDetailVO
	  * @param flag
	  * @param opinion
	  * @return R
	  */
	R approveSubmit(AllowanceApplyDetailVO allowanceApplyDetailVO, String flag, String opinion);

	/**
	  * @Description 单个学生时助学金推荐名额提交
	  * @return R
	  */
	R nominateSubmitSingle(AllowanceApplyDetailVO vo);
}
