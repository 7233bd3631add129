/*
 * Receives callbacks from a workflow engine about student subsidy flows and applications, and
 * answers its queries about subsidy items and quotas. Both POST endpoints parse a JSON body,
 * resolve the student by number through the student client, fill an entity, and upsert it by
 * process instance id: insert when no row has that flow id, otherwise update the rows that match
 * it. The application callback also links the record to the quota detail for the student's
 * department and to the batch-item row. It returns success without saving when another flow
 * already holds an application for the same student and batch item. The GET endpoints return quota
 * counts, an item detail view and an item by id, each wrapped in R.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Assert;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.SubsidyApplyDetail;
import com.drarara.stuwork.support.entity.SubsidyFlow;
import com.drarara.stuwork.support.entity.SubsidyItem;
import com.drarara.stuwork.support.entity.SubsidyQuotaDetail;
import com.drarara.stuwork.support.entity.SubsidyQuotaScheme;
import com.drarara.stuwork.support.entity.SupportBatchItem;
import com.drarara.stuwork.support.service.ISubsidyApplyDetailService;
import com.drarara.stuwork.support.service.ISubsidyFlowService;
import com.drarara.stuwork.support.service.ISubsidyItemService;
import com.drarara.stuwork.support.service.ISubsidyQuotaDetailService;
import com.drarara.stuwork.support.service.ISubsidyQuotaSchemeService;
import com.drarara.stuwork.support.service.ISupportBatchItemService;
import com.drarara.stuwork.support.vo.SubsidyDeptQuotaDetailVO;
import com.drarara.stuwork.support.vo.SubsidyItemVO;
import com.drarara.stuwork.support.wrapper.SubsidyItemWrapper;

import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
* 实现给流程提供了回调函数接口
*/
@Slf4j
@AllArgsConstructor
@RestController
@RequestMapping("/v1/event/subsidy/support")
public class ApiFlowSubsidySupportController {

	/**
	 * Remote lookup of students by number; both callbacks take the student id, tenant or
	 * department from its result. All fields are set through the constructor that Lombok
	 * generates.
	 */
	private IStudentClient studentClient;

	private ISubsidyFlowService subsidyFlowService;

	private ISubsidyApplyDetailService subsidyApplyDetailService;

	private ISubsidyItemService subsidyItemService;

	private ISubsidyQuotaSchemeService subsidyQuotaSchemeService;

	private ISubsidyQuotaDetailService subsidyQuotaDetailService;

	private ISupportBatchItemService supportBatchItemService;

	/**
	 * 实现给流程提供了回调函数接口
	 */
	@ApiLog("示例学院助学金流程回调")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "示例学院助学金流程回调", notes = "")
	@PostMapping("/saveOrUpdate")
	public R<String> saveOrUpdate(@RequestBody String params, String approvalStatus) {
		JSONObject jsonObject = JSONObject.parseObject(params);
		//学生学号
		String studentNo = jsonObject.getString("studentNo");
		//流程ID
		String flowId = jsonObject.getString("processInstanceId");
		String ffid = jsonObject.getString("ffid");
		Date requestTime = jsonObject.getDate("requestTime");
		// A blank student number fails before any remote call is made.
		if (StrUtil.isBlank(studentNo)) {
			return R.fail("学号为空，请检查" + studentNo);
		}
		R<StudentDTO> studentByNoR = studentClient.getStudentByNo(studentNo);
		// A response without data means the student could not be resolved, so nothing is written.
		if (studentByNoR.getData() == null) {
			return R.fail("未获取到学生信息，请检查" + studentNo);
		}
		StudentDTO studentDTO = studentByNoR.getData();
		SubsidyFlow subsidyFlow = new SubsidyFlow();
		subsidyFlow.setStudentId(studentDTO.getId());
		//申请理由
		subsidyFlow.setRequestReason(jsonObject.getString("requestReason"));
		subsidyFlow.setRequestTime(requestTime);
		// The record is stored as not deleted; the tenant comes from the student, not from the
		// request.
		subsidyFlow.setIsDeleted(0);
		subsidyFlow.setTenantId(studentDTO.getTenantId());
		subsidyFlow.setFlowId(flowId);
		subsidyFlow.setFfid(ffid);
		// The approval status comes from a request parameter, not from the JSON body.
		subsidyFlow.setApprovalStatus(approvalStatus);
		LambdaQueryWrapper<SubsidyFlow> wrapper = Wrappers.<SubsidyFlow>lambdaQuery().eq(SubsidyFlow::getFlowId, flowId);
		// The flow id decides insert or update. On update, every row with this flow id is updated,
		// and the student is recorded as the updating user.
		int count = subsidyFlowService.count(wrapper);
		if (count == 0) {
			subsidyFlow.setCreateUser(studentDTO.getId());
			subsidyFlow.setCreateTime(new Date());
			return R.status(subsidyFlowService.save(subsidyFlow));
		} else {
			subsidyFlow.setUpdateUser(studentDTO.getId());
			subsidyFlow.setUpdateTime(new Date());
			return R.status(subsidyFlowService.update(subsidyFlow, wrapper));
		}
	}


	/**
	 * 助学金学生申请流程回调接口
	 */
	@ApiLog("助学金学生申请流程回调接口")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "助学金学生申请流程回调接口", notes = "")
	@PostMapping("/saveOrUpdateApply")
	public R<String> saveOrUpdateApply(HttpServletRequest request,@RequestBody String params, @RequestParam String approvalStatus) {
		log.info("助学金回调接口params:"+params);
		JSONObject jsonObject = JSONObject.parseObject(params);
		log.info("助学金回调接口jsonObject:"+jsonObject);
		String studentNo = jsonObject.getString("studentNo");
		String flowId = jsonObject.getString("processInstanceId");
		String ffid = jsonObject.getString("ffid");
		String fid =jsonObject.getString("fid");
		String itemId =jsonObject.getString("itemId");
		//批次id
		String batchId =jsonObject.getString("batchId");
		String levelInfo =jsonObject.getString("levelInfo");
		String levelId =jsonObject.getString("levelId ");
		String money =jsonObject.getString("money");
		String applyReason =jsonObject.getString("applyReason");
		//流水号
		String taskId =jsonObject.getString("taskid");
		String batchApproveStatus =jsonObject.getString("batchApproveStatus");
		//学院通过状态
		String deptManagerPass=request.getParameter("deptManagerPass");
		log.info("学生处终审院系通过状态字段值为: "+deptManagerPass);
		if(StrUtil.isBlank(deptManagerPass)){
			deptManagerPass=jsonObject.getString("deptManagerPass");
		}
		JSONArray applyAnnex =jsonObject.getJSONArray("applyAnnex");
		if (StrUtil.isBlank(studentNo)) {
			return R.fail("学号为空，请检查" + studentNo);
		}
		// MyBatis-Plus Assert throws an exception when the item or batch id is null, so both are
		// non-null in every query below.
		Assert.notNull(itemId,"项目id不为空");
		Assert.notNull(batchId,"批次id不为空");
		R<StudentDTO> studentByNoR = studentClient.getStudentByNo(studentNo);
		if (studentByNoR.getData() == null) {
			return R.fail("未获取到学生信息，请检查" + studentNo);
		}
		StudentDTO studentDTO = studentByNoR.getData();

		Long deptId = studentDTO.getDeptId();
		// A blank levelInfo or money leaves the grade id or amount null. Otherwise the value is
		// parsed, so a non-numeric string throws NumberFormatException.
		SubsidyApplyDetail subsidyApplyDetail = new SubsidyApplyDetail();
		//参评等级项目
		subsidyApplyDetail.setSupportGradeId(StrUtil.isBlank(levelInfo)?null:Long.valueOf(levelInfo));
		//助学金金额
		subsidyApplyDetail.setSupportAmount(StrUtil.isBlank(money)?null:new BigDecimal(money));

		// The quota scheme is found by batch and item, and the quota detail by the student's
		// department within that scheme. If either lookup finds nothing, quotaDetailId stays
		// unset.
		SubsidyQuotaScheme scheme=subsidyQuotaSchemeService.getOne(Wrappers.<SubsidyQuotaScheme>lambdaQuery().eq(batchId!=null,SubsidyQuotaScheme::getBatchId,batchId).eq(itemId!=null,SubsidyQuotaScheme::getItemId,itemId));
		if(scheme!=null){
			//当前学生所在名额详情
			SubsidyQuotaDetail quotaDetail=subsidyQuotaDetailService.getOne(Wrappers.<SubsidyQuotaDetail>lambdaQuery().eq(SubsidyQuotaDetail::getDeptId,deptId).eq(SubsidyQuotaDetail::getSchemeId,scheme.getId()));
			if(quotaDetail!=null){
				subsidyApplyDetail.setQuotaDetailId(quotaDetail.getId());
			}
		}
		// When no batch-item row matches batch and item, batchItemId is null.
		SupportBatchItem batchItem=supportBatchItemService.getOne(Wrappers.<SupportBatchItem>lambdaQuery().eq(SupportBatchItem::getBatchId,batchId).eq(SupportBatchItem::getItemId,itemId));
		subsidyApplyDetail.setBatchItemId(batchItem!=null?batchItem.getId():null);
		subsidyApplyDetail.setStudentId(studentDTO.getId());
		subsidyApplyDetail.setApplyReason(applyReason);
		StringBuilder fileUrls=new StringBuilder();
		// Annex URLs are joined with commas and the trailing comma is cut. For example, two files
		// with URLs a and b give "a,b," and then "a,b". With no annex the stored value is an empty
		// string.
		if(applyAnnex!=null && applyAnnex.size()>0){
			for(int i=0;i<applyAnnex.size();i++){
				JSONObject fileObj =applyAnnex.getJSONObject(i);
				String url=fileObj.getString("url");
				fileUrls.append(url+",");
			}
			fileUrls.setLength(fileUrls.length()-1);
		}
		//助学金申请附件
		subsidyApplyDetail.setApplyAnnex(fileUrls.toString());
		//*流程id
		subsidyApplyDetail.setFlowId(flowId);
		//**ffid
		subsidyApplyDetail.setFfid(ffid);
		//申请单id
		subsidyApplyDetail.setFid(fid);
		//*学生申请审批状态
		subsidyApplyDetail.setApprovalStatus(approvalStatus);
		//流水号
		subsidyApplyDetail.setTaskId(taskId);
		subsidyApplyDetail.setBatchApproveStatus(batchApproveStatus);
		//学院通过状态
		subsidyApplyDetail.setDeptManagerPass(deptManagerPass);
		//已有其他流程的审批中或通过的申请时，不再保存
		int sadCount=subsidyApplyDetailService.count(Wrappers.<SubsidyApplyDetail>lambdaQuery()
			.eq(SubsidyApplyDetail::getBatchItemId, batchItem!=null ? batchItem.getId() : null)
			.eq(SubsidyApplyDetail::getStudentId, studentDTO.getId())
			.ne(SubsidyApplyDetail::getApprovalStatus, "0")
			.ne(SubsidyApplyDetail::getFlowId, flowId));
		// A matching application from another flow ends the callback with success, so the engine
		// sees it as accepted while this flow's data is not stored.
		if(sadCount >0){
			return R.status(Boolean.TRUE);
		}

		LambdaQueryWrapper<SubsidyApplyDetail> wrapper = Wrappers.<SubsidyApplyDetail>lambdaQuery().eq(SubsidyApplyDetail::getFlowId, flowId);
		// Same upsert as the flow callback, keyed on flowId: insert with create user and time, or
		// update with update user and time.
		int count = subsidyApplyDetailService.count(wrapper);
		if (count == 0) {
			subsidyApplyDetail.setCreateUser(studentDTO.getId());
			subsidyApplyDetail.setCreateTime(new Date());
			return R.status(subsidyApplyDetailService.save(subsidyApplyDetail));
		} else {
			subsidyApplyDetail.setUpdateUser(studentDTO.getId());
			subsidyApplyDetail.setUpdateTime(new Date());
			return R.status(subsidyApplyDetailService.update(subsidyApplyDetail, wrapper));
		}
	}




	/**
	 * Requires batch, item and department ids. The service is queried with a default page, and
	 * only the first record is returned, or null data when there are none.
	 */
	@ApiLog("助学金申请学院统计")
	@GetMapping("/getItemQuotaCnt")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "详情", notes = "传入deptQuotaDetailVO")
	public R<SubsidyDeptQuotaDetailVO> getItemQuotaCnt(SubsidyDeptQuotaDetailVO deptQuotaDetailVO) {
		Assert.notNull(deptQuotaDetailVO.getBatchId(),"批次id不为"+null);
		Assert.notNull(deptQuotaDetailVO.getItemId(),"项目id不为"+null);
		Assert.notNull(deptQuotaDetailVO.getDeptId(),"部门id不为"+null);
		IPage<SubsidyDeptQuotaDetailVO> detailPage=subsidyApplyDetailService.getDeptQuotaSituationCnt(Condition.getPage(new Query()), deptQuotaDetailVO);
		if(!detailPage.getRecords().isEmpty()){
			return R.data(detailPage.getRecords().get(0));
		}else {
			return R.data(null);
		}
	}


	/**
	 * Requires only batch and item ids. The department id is not checked and is passed to the
	 * service as it arrived.
	 */
	@ApiLog("助学金申请学院统计")
	@GetMapping("/getItemQuotaApprovalCnt")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "详情", notes = "传入deptQuotaDetailVO")
	public R<SubsidyDeptQuotaDetailVO> getItemQuotaApprovalCnt(SubsidyDeptQuotaDetailVO deptQuotaDetailVO) {
		Assert.notNull(deptQuotaDetailVO.getBatchId(),"批次id不为"+null);
		Assert.notNull(deptQuotaDetailVO.getItemId(),"项目id不为"+null);
		SubsidyDeptQuotaDetailVO vo=subsidyApplyDetailService.getItemQuotaApprovalCnt(deptQuotaDetailVO);
		return R.data(vo);
	}

	/**
	 * 详情 助学金项目
	 */
	@ApiLog("详情 助学金项目")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "详情", notes = "传入subsidyItem")
	public R<SubsidyItemVO> detail(SubsidyItem subsidyItem) {

		// The service builds the item view from whatever fields of the bound item are set, and the
		// wrapper converts it before it is returned.
		SubsidyItemVO detail = subsidyItemService.getItemDetail(subsidyItem);

		return R.data(SubsidyItemWrapper.build().entityVO(detail));
	}

	/**
	 * 根据项目ID获取项目基本信息
	 */
	@ApiLog("根据项目ID获取项目基本信息")
	@GetMapping("/getSubsidyItemById")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "详情", notes = "传入subsidyItem")
	public R<SubsidyItem> getSubsidyItemById(@RequestParam String subsidyItemId) {
		Assert.notNull(subsidyItemId,"助学金项目ID不能为空");
		// Long.valueOf throws NumberFormatException for a non-numeric id. An id with no matching
		// row returns null data.
		return R.data(subsidyItemService.getById(Long.valueOf(subsidyItemId)));
	}
}
