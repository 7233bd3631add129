package com.drarara.stuwork.support.service;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.excel.template.ExportPovertyProcessDoneTemplate;
import com.drarara.stuwork.support.excel.template.ExportPovertyProcessTodoTemplate;
import com.drarara.stuwork.support.excel.template.PovertyTemplate;
import com.drarara.stuwork.support.vo.AllowanceQuotaSchemeVO;
import com.drarara.stuwork.support.vo.PovertyBatchVO;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.PovertyListVO;
import com.drarara.stuwork.support.vo.PovertyVO;
import com.drarara.stuwork.support.vo.SupportBatchVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 困难生 服务类
 *
 */
public interface IPovertyService extends BasicService<Poverty> {

	/**
	 * 分页查询困难生
	 *
	 * @param page 		分页对象
	 * @param poverty   查询对象
	 * @return IPage<PovertyVO>
	 */
	IPage<PovertyVO> selectPovertyPage(IPage<PovertyVO> page, PovertyVO poverty);

	/**
	 * 根据学号获取贫困生困难等级
	 *
	 * @param studentNo
	 * @param schoolYear
	 */
	PovertyLevelVO getPovertyLevelByStudentNo(String studentNo, String schoolYear);

	/**
	 * 根据学生id获取贫困生困难等级
	 *
	 * @param studentId
	 * @param schoolYear
	 */
	PovertyLevelVO getPovertyLevelByStudentId(Long studentId, String schoolYear);

	/**
	 * excel导入
	 *
	 * @param list
	 * @param bladeUser
	 */
	boolean importExcel(List<PovertyTemplate> list, BladeUser bladeUser, Map<String, String> codeMap);

	/**
	 * 获取贫困生导入模板
	 */
	List<PovertyTemplate> getExcelImportHelp();

	/**
	 * 根据年级获取贫困生（包含困难等级）统计数量
	 *
	 *
	 * @param poverty
	 */
	List<DictItemVO> countByGrade(PovertyVO poverty);

	/**
	 * 根据困难等级获取本专科贫困生统计
	 *
	 * @param poverty
	 */
	List<DictItemVO> countByLevel(PovertyVO poverty);

	/**
	 * 根据年级以及困难生等级统计贫困生
	 *
	 * @param poverty
	 */
	List<PovertyVO> selectPovertyList(PovertyVO poverty);

	/**
	 * @Description 困难生申请保存
	 * @return boolean
	 */
	boolean saveOrUpdate(PovertyVO povertyVO);

	/**
	  * @Description 困难生申请审批待办、已办条数
	  * @return List<PovertyBatchVO>
	  */
	List<PovertyBatchVO> getBatchApproveNumber(PovertyVO povertyVO);

	/**
	  * @Description 根据角色获取审批任务
	  * @return JSONArray
	  */
	JSONArray getTaskNameList(PovertyVO povertyVO);

	/**
	  * @Description 根据角色获取审批任务
	  * @return JSONArray
	  */
	JSONArray getTaskNameListByRole(PovertyVO povertyVO);

	/**
	  * @Description 困难生审批列表分页查询
	  * @param page
	  * @param povertyVO
	  * @return IPage<PovertyVO>
	  */
	IPage<PovertyVO> getBatchApprovePage(IPage<PovertyVO> page, PovertyVO povertyVO);

	/**
	  * @Description 困难生申请页面获取适用条件
	  * @param povertyVO
	  * @return AllowanceQuotaSchemeVO
	  */
	AllowanceQuotaSchemeVO getApplyCondition(PovertyVO povertyVO);

	/**
	  * @Description 困难生申请工作流节点按钮配置
	  * @param povertyVO
	  * @return JSONArray
	  */
	JSONArray getFlowButton(PovertyVO povertyVO);

	/**
	  * @Description 困难生申请页面获取下一节点审批流程
	  * @param povertyVO
	  * @param params
	  */
	R getNextApprovePeople(PovertyVO povertyVO, Query params);

	/**
	  * @Description 困难生审批申请页面获取数据
	  * @param povertyVO
	  * @return PovertyVO
	  */
	PovertyVO batchApproveDetail(PovertyVO povertyVO);

	/**
	  * @Description 困难生审批保存
	  * @return boolean
	  */
	boolean batchApproveSave(PovertyVO povertyVO);

	/**
	  * @Description 困难生审批提交
	  * @return boolean
	  */
	boolean batchApproveSubmit(PovertyListVO povertyListVO, String flag, String opinion);

	/**
	  * @Description 满足条件的当前页困难生审批提交
	  * @param povertyVO
	  * @param flag
	  * @param opinion
	  * @return boolean
	  */
	boolean batchApproveSubmitByCondition(PovertyVO povertyVO, String flag, String opinion);

	/**
	  * @Description 困难生审核流程
	  * @param povertyVO
	  * @return JSONObject
	  */
	JSONObject getFlowTrace(PovertyVO povertyVO);

	/**
	  * @Description 困难生审核流程列表
	  * @param page
	  * @param povertyVO
	  * @return IPage<PovertyVO>
	  */
	IPage<PovertyVO> getFlowTraceList(IPage<PovertyVO> page, PovertyVO povertyVO);

	/**
	  * @Description 获取档案id
	  * @return String
	  */
	String getYyid();

	/**
	  * @Description 校验申请条件
	  * @param studentId
	  * @return boolean
	  */
	boolean checkCondition(Long studentId);

	/**
	  * @Description 按学年查询批次
	  * @return List<SupportBatchVO>
	  */
	List<SupportBatchVO> selectBatchByYear(SupportBatchVO supportBatchVO);

	/**
	  * @Description 查询所有可申请的困难生批次
	  * @return IPage<SupportBatch>
	  */
	IPage<SupportBatch> selectApplyBatch(IPage page, String schoolYear, String term, String studentNo);

	/**
	 * @Description 向申请学生发送审核通过的消息
	 * @param applyId 申请明细id
	 * @return boolean
	 */
	boolean sendApproveMessage(String applyId);

	/**
	  * @Description 导出资助待办流程
	  * @param povertyVO
	  * @return List<ExportPovertyProcessTodoTemplate>
	  */
	List<ExportPovertyProcessTodoTemplate> exportPovertyProcessTodoList(PovertyVO povertyVO);

	/**
	  * @Description 导出资助已办流程
	  * @param povertyVO
	  * @return List<ExportPovertyProcessDoneTemplate>
	  */
	List<ExportPovertyProcessDoneTemplate> exportPovertyProcessDoneList(PovertyVO povertyVO);

	/**
	 * @Description 单个困难生审批提交
	 * @param povertyVO
	 * @param flag
	 * @param opinion
	 * @return R
	 */
	R approveSubmit(PovertyVO povertyVO, String flag, String opinion);
}
