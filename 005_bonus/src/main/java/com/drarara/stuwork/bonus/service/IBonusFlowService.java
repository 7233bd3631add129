package com.drarara.stuwork.bonus.service;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.bonus.entity.BonusDetail;
import com.drarara.stuwork.bonus.excel.template.ImportNominateTemplate;
import com.drarara.stuwork.bonus.vo.BonusBatchFlowVO;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowBatchVO;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BoolMessageReturnValue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;

/**
 * 获奖学生名单 服务类
 *
 */
public interface IBonusFlowService extends BasicService<BonusDetail> {



	/**
	 * 分页 奖助学金审批清单查询
	 *
	 * @param page
	 * @param bonusDetailFlow
	 * @return
	 */
	IPage<BonusDetailFlowVO> getBatchApprovePage(IPage<BonusDetailFlowVO> page, BonusDetailFlowVO bonusDetailFlow);

	/**
	 * 统计当前登陆人要审的各批次的人数
	 * @param bonusDetailFlowVO
	 * @return
	 */
	List<BonusBatchFlowVO> getBatchApproveNumber(BonusDetailFlowVO bonusDetailFlowVO);
	/**
	 * 统计当前登陆人要审的各批次的人数
	 * @param bonusDetailFlowVO
	 * @return
	 */
	List<BonusBatchFlowVO> getBatchApproveNumberV2(BonusDetailFlowVO bonusDetailFlowVO);

	/**
	 * 奖助学金批量审批 暂存
	 * @param bonusDetailFlowVO
	 * @return
	 */
	boolean batchApproveSave(BonusDetailFlowVO bonusDetailFlowVO);

	/**
	 * 奖助学金批量审批 提交
	 * @param bonusDetailFlowBatchVO
	 * @param opinion
	 * @param status
	 * @return
	 */
	BoolMessageReturnValue batchApproveSubmit(BonusDetailFlowBatchVO bonusDetailFlowBatchVO, String opinion, String status);
	/**
	 * 奖助学金批量审批 提交
	 * @param bonusDetailFlowBatchVO
	 * @param opinion
	 * @param status
	 * @return
	 */
	BoolMessageReturnValue batchApproveSubmitV2(BonusDetailFlowBatchVO bonusDetailFlowBatchVO, String opinion, String status);

	/**
	 * 获取下一个要审批的人的名字
	 * @param bonusDetailFlowVO
	 * @param query
	 * @return
	 */
	R getNextApprovePeople(BonusDetailFlowVO bonusDetailFlowVO, Query query);

	/**
	 * 审批流程追溯
	 * @param bonusDetailFlowVO
	 * @return
	 */
	JSONObject getFlowTrace(BonusDetailFlowVO bonusDetailFlowVO);

	/**
	 * 审批流程追溯列表
	 * @param page
	 * @param bonusDetailFlowVO
	 * @return
	 */
	IPage<BonusDetailFlowVO> getFlowTraceList(IPage<BonusDetailFlowVO> page, BonusDetailFlowVO bonusDetailFlowVO);

	/**
	 * 提名系统 批量提名 申请条件
	 * @param bonusDetailFlowVO
	 * @return
	 */
	List<BonusQuotaDetailFlowVO> getApplyCondition(BonusDetailFlowVO bonusDetailFlowVO);

	/**
	 * 提名系统 批量提名 申请条件V2
	 * @param bonusDetailFlowVO
	 * @return
	 */
	List<BonusQuotaDetailFlowVO> getApplyConditionV2(BonusDetailFlowVO bonusDetailFlowVO);

	/**
	 * 批量提名 批次
	 * @param bonusDetailFlowVO
	 * @return
	 */
	List<BonusBatchFlowVO> getNominateItem(BonusDetailFlowVO bonusDetailFlowVO);

	/**
	 * 奖助学金提名页面
	 * @param page
	 * @param bonusDetailFlowVO
	 * @return
	 */
	IPage<BonusDetailFlowVO> getNominatePage(IPage<BonusDetailFlowVO> page, BonusDetailFlowVO bonusDetailFlowVO);

	/**
	 * 批量提名学生分页
	 * @param page
	 * @param bonusDetailFlowVO
	 * @return
	 */
    IPage<StudentVO> getNominateStudentPage(IPage<StudentVO> page, BonusDetailFlowVO bonusDetailFlowVO);

	/**
	 * 批量提名提名
	 * @param bonusDetailFlowVO
	 * @return
	 */
	boolean nominateStudentSave(BonusDetailFlowVO bonusDetailFlowVO);

	/**
	 * 批量提名提交
	 * @param bonusDetailFlowBatchVO
	 * @return
	 */
	boolean nominateSubmit(BonusDetailFlowBatchVO bonusDetailFlowBatchVO);

	/**
	 * 审批节点查询提交按钮
	 * @param bonusDetailFlowVO
	 * @return
	 */
	JSONArray getFlowButton(BonusDetailFlowVO bonusDetailFlowVO);

	/**
	 * 批量提名 名额
	 * @param bonusDetailFlowVO
	 * @return
	 */
	List<BonusQuotaDetailFlowVO> getNominateNumber(BonusDetailFlowVO bonusDetailFlowVO);

	/**
	 * 查询节点名称
	 * @param bonusDetailFlowVO
	 * @return
	 */
	JSONArray getTaskNameList(BonusDetailFlowVO bonusDetailFlowVO);

	/**
	 * 获取班级和班主任、助理的学院
	 * @param bonusDetailFlowVO
	 * @return
	 */
	List<Student> getClassStudentList(BonusDetailFlowVO bonusDetailFlowVO, BladeUser user);

	/**
	 * 保存提名导入数据
	 *
	 * @param data
	 */
	boolean saveImportNominateTemplate(List<ImportNominateTemplate> data, BladeUser user);

	/**
	 * 查询导入提名表获取
	 *
	 * @param rankSetService
	 * @return
	 */
	List<ImportNominateTemplate> getNominateExcelImportHelp(IBonusRankSetService rankSetService, Long editStatus);

	/**
	 * 通过sql查询辅导员班级所属的学院部门（如果辅导员的班级跨学院，得去这里找到他所在的学院）
	 * @param bonusActivityId 批次id
	 * @return
	 */
	List<String> getTutorClassesDepts(Long bonusActivityId);

	/**
	 * 数据导出
	 * @param bonusDetailFlowVO
	 * @param request
	 * @param response
	 */
	void exportData(BonusDetailFlowVO bonusDetailFlowVO, HttpServletRequest request, HttpServletResponse response);

	/**
	 * 批量提交时获取学院的名额占比
	 * @param bonusDetailFlowBatchVO
	 * @return
	 */
	R checkQuota(BonusDetailFlowBatchVO bonusDetailFlowBatchVO);
	/**
	 * 批量提交时获取学院的名额占比V2
	 * @param bonusDetailFlowBatchVO
	 * @return
	 */
	R checkQuotaV2(BonusDetailFlowBatchVO bonusDetailFlowBatchVO);

	/**
	 * 通用批量审批接口
	 * @param bonusDetailFlowVO
	 * @param opinion
	 * @param status
	 * @return
	 */
	R approveSubmit(BonusDetailFlowVO bonusDetailFlowVO,String opinion, String status);
	/**
	 * 单个提交提名
	 * @param bonusDetailFlowVO
	 * @return
	 */
	R nominateSubmitSingle(BonusDetailFlowVO bonusDetailFlowVO);

	/**
	 * 获取泛型四个中的一个
	 * @param bonusDetailFlowVO
	 * @param num
	 * @return
	 */
	Field getFieldValue(BonusDetailFlowVO bonusDetailFlowVO, String num);

	/**
	 * 班级统计信息
	 * @param bonusDetailFlowBatchVO
	 * @return
	 */
	R checkQuotaClass(BonusDetailFlowBatchVO bonusDetailFlowBatchVO);


	/**
	 * 提名系统 批量提名 申请班级
	 * @param bonusDetailFlowVO
	 * @return
	 */
	List<BonusQuotaDetailFlowVO> getApplyConditionClass(BonusDetailFlowVO bonusDetailFlowVO);


	/**
	 * 待审批--子节点（联系人（辅导员、助理、班主任））角度
	 * @param bonusDetailFlowVO
	 * @return
	 */
	List<BonusDetailFlowVO> getTaskNameNumByUser(BonusDetailFlowVO bonusDetailFlowVO);

	/**
	 * eg：加分学生 查询班级各个分配数量
	 * @param page
	 * @param bonusDetailFlowVO
	 * @return
	 */
	List<Map> getNominatedAndAllocationNum(IPage<StudentVO> page, BonusDetailFlowVO bonusDetailFlowVO);

	/**
	 * 查询学院下所有班级的名额占比（欧工班级选这里），非欧工班级选checkQuota
	 * @param bonusDetailFlowBatchVO
	 * @return
	 */
    R checkQuotaClassOfTutor(BonusDetailFlowBatchVO bonusDetailFlowBatchVO);

	/**
	 * 提名系统 批量提名 申请班级（欧工专用）
	 * @param bonusDetailFlowVO
	 * @return
	 */
	List<BonusQuotaDetailFlowVO> getApplyConditionClassOfTutor(BonusDetailFlowVO bonusDetailFlowVO);


	/**
	 * 待催办消息推送
	 * @return
	 */
	R getMessageTranceRemind();


}
