/*
 * Serves an external hardship-allowance approval workflow. It offers read endpoints (a student's
 * poverty grade, an allowance item with its stages, a fare list) and three write callbacks that
 * keep AllowanceApplyDetail rows in step with workflow events. Each callback parses the raw JSON
 * body, resolves the student number to a student id through the student client, and requires a
 * current school term before touching any row. saveOrUpdate matches a row by processInstanceId and
 * updates it or inserts one. saveOrUpdateNominate matches by batch, item and student and only
 * updates, while nominateApproval matches by processInstanceId and records the batch opinion.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.service.IAllowanceApplyDetailService;
import com.drarara.stuwork.support.service.IAllowanceFareService;
import com.drarara.stuwork.support.service.IAllowanceItemService;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.AllowanceFareVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;
import com.drarara.stuwork.support.wrapper.AllowanceItemWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang.StringUtils;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @ClassName ApiFlowAllowanceController.java
 * @Description 困难补助流程回调对外接口
 */
@Slf4j
@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/stuwork/support/flow/allowance")
@Api(value = "困难补助申请流程接口", tags = "困难补助申请流程接口")
public class ApiFlowAllowanceController {

	/**
	 * All seven service and client fields are set through the Lombok all-args constructor, so
	 * Spring injects them by constructor; adding a field adds a constructor parameter.
	 */
	private IPovertyService povertyService;

	private IStudentClient studentClient;

	private ISupportLevelService supportLevelService;

	/**
	 * Used only by the three callbacks; saveOrUpdate copies its school year onto newly inserted
	 * rows.
	 */
	private ISchoolCalendarClient schoolCalendarClient;

	private IAllowanceApplyDetailService allowanceApplyDetailService;

	private IAllowanceFareService allowanceFareService;

	private IAllowanceItemService allowanceItemService;

	/**
	 *  获取学生当前学年困难等级
	 * @param studentNo
	 * @return
	 */
	@ApiLog("获取学生当前学年困难等级")
	@GetMapping("/getPovertyGrade")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取学生当前学年困难等级", notes = "传入studentNo")
	public R getPovertyGrade(String studentNo) {
		// Rejects a blank number before any remote call is made.
		if(StrUtil.isBlank(studentNo)){
			return R.fail("studentNo不能为空");
		}
		// 获取学生信息
		StudentDTO studentByNo = studentClient.getStudentByNo(studentNo).getData();
		// getData() is null when the student service returns no student, and a student without an
		// id is rejected the same way.
		if(studentByNo==null ||Func.isEmpty(studentByNo.getId())){
			return R.fail("未获取到学生信息");
		}
		// Sorting by school year descending makes index 0 the record with the greatest school
		// year, so only the latest year's level counts.
		List<Poverty> povertyList = povertyService.list(Wrappers.<Poverty>lambdaQuery().eq(Poverty::getStudentId, studentByNo.getId()).orderByDesc(Poverty::getSchoolYear));
		String povertyGrade = "";
		if (povertyList == null || povertyList.isEmpty()) {
			// Only a student with no poverty record at all gets 非困难生.
			povertyGrade = "非困难生";
		}else{
			Poverty poverty = povertyList.get(0);
			// A latest record with a blank level leaves the result as an empty string rather than
			// 非困难生.
			if(StringUtils.isNotBlank(poverty.getPovertyLevel())){
				Map<String, String> poverty_levelMap = DictCache.getKeyValueMap("poverty_level");
				if(poverty_levelMap!=null && !poverty_levelMap.isEmpty()){
					// Maps the stored dictionary key to its label; a key absent from the
					// poverty_level dictionary yields null data.
					povertyGrade = poverty_levelMap.get(poverty.getPovertyLevel());
				}
			}
		}
		return R.data(povertyGrade);
	}

	/**
	 *  获取困难补助项目详情
	 * @param itemId
	 * @return
	 */
	@ApiLog("获取困难补助项目详情")
	@GetMapping("/getAllowanceItem")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取困难补助项目详情", notes = "传入itemId")
	public R getAllowanceItem(String itemId) {
		if(StrUtil.isBlank(itemId)){
			return R.fail("itemId不能为空");
		}
		AllowanceItemVO allowanceItemVO = null;
		// An unknown id is not a failure: the response carries null data.
		AllowanceItem allowanceItem = allowanceItemService.getById(itemId);
		if(allowanceItem!=null){
			allowanceItemVO = AllowanceItemWrapper.build().entityVO(allowanceItem);
			// Stages are attached only when isGrade is "1", ordered by sortNum ascending;
			// otherwise the list stays as the wrapper built it.
			if(allowanceItemVO!=null){
				// 如果配置了阶段
				if("1".equals(allowanceItem.getIsGrade())){
					// 获取阶段列表
					List<SupportLevel> supportLevelList = supportLevelService.list(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getItemId, itemId).orderByAsc(SupportLevel::getSortNum));
					allowanceItemVO.setSupportLevelList(supportLevelList);
				}
			}
		}
		return R.data(allowanceItemVO);
	}

	/**
	 *  获取路费补贴列表
	 * @param allowanceFare
	 * @return
	 */
	@ApiLog("获取路费补贴列表")
	@GetMapping("/getAllowanceFareList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取路费补贴列表", notes = "传入allowanceFare")
	public R getAllowanceFareList(AllowanceFareVO allowanceFare) {
		// The filter is bound from query parameters and passed on unvalidated, so an empty filter
		// goes to the service as is.
		List<AllowanceFareVO> allowanceFareList = allowanceFareService.getList(allowanceFare);
		return R.data(allowanceFareList);
	}

	/**
	 *  困难补助流程回调接口
	 * @param params
	 * @return
	 */
	@ApiLog("困难补助流程回调接口")
	@PostMapping("/saveOrUpdate")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "困难补助流程回调接口", notes = "")
	public R saveOrUpdate(@RequestBody String params, @RequestParam String approvalStatus) {
		JSONObject json = JSONObject.parseObject(params);
		String flowId = json.getString("processInstanceId");
		String ffid = json.getString("ffid");
		String fid = json.getString("fid");
		String taskid = json.getString("taskid");
		String studentNo = json.getString("studentNo");
		// fid and taskid are not among the checked values, so they may be null and are then stored
		// as null.
		if(StrUtil.hasBlank(studentNo, flowId, ffid, approvalStatus)){
			return R.fail("studentNo,流程id,ffid,fid,taskid,审批状态不能为空");
		}
		// 获取学生信息
		StudentDTO stu = studentClient.getStudentByNo(studentNo).getData();
		if(stu==null ||Func.isEmpty(stu.getId())){
			return R.fail("未获取到学生信息，请检查"+studentNo);
		}
		// 获取最新学年信息
		SchoolCalendar schoolCalendar = schoolCalendarClient.getNowSchoolTerm().getData();
		if(schoolCalendar==null){
			return R.fail("未获取到当前学年");
		}
		// processInstanceId identifies the application row; MyBatis-Plus getOne throws if more
		// than one row matches.
		AllowanceApplyDetail query = allowanceApplyDetailService.getOne(Wrappers.<AllowanceApplyDetail>lambdaQuery().eq(AllowanceApplyDetail::getFlowId, flowId));
		if(query!=null){
			// On update, status and reason are overwritten on every callback, the reason even when
			// the body omits it.
			query.setApprovalStatus(approvalStatus);
			// 申请原因
			query.setApplyReason(json.getString("applyReason"));
			// 附件
			if(StringUtils.isNotBlank(json.getString("applyAnnex"))){
				// The stored attachment is replaced only when the body carries a non-blank
				// applyAnnex.
				query.setApplyAnnex(getAttachment(json,"applyAnnex").toString());
			}
			// 审批状态为1或2时
			if("1".equals(approvalStatus) || "2".equals(approvalStatus)){
				// 补助等级id
				String allowanceGradeId = "";
				// Later keys override earlier ones, so precedence is _fdy, then _xy, then _glycs,
				// then plain. For example, _fdy "3" and _xy "5" store 5, and Long.valueOf throws
				// on a non-numeric value.
				if(StringUtils.isNotBlank(json.getString("allowanceGradeId_fdy"))){
					allowanceGradeId = json.getString("allowanceGradeId_fdy");
				}
				if(StringUtils.isNotBlank(json.getString("allowanceGradeId_xy"))){
					allowanceGradeId = json.getString("allowanceGradeId_xy");
				}
				if(StringUtils.isNotBlank(json.getString("allowanceGradeId_glycs"))){
					allowanceGradeId = json.getString("allowanceGradeId_glycs");
				}
				if(StringUtils.isNotBlank(json.getString("allowanceGradeId"))){
					allowanceGradeId = json.getString("allowanceGradeId");
				}
				if(StringUtils.isNotBlank(allowanceGradeId)){
					query.setAllowanceGradeId(Long.valueOf(allowanceGradeId));
				}
				// 补助金额
				String allowanceAmount = "";
				// Same precedence as the grade id. The amount goes through Integer.parseInt, so
				// "100" is stored but "100.5" throws NumberFormatException.
				if(StringUtils.isNotBlank(json.getString("allowanceAmount_fdy"))){
					allowanceAmount = json.getString("allowanceAmount_fdy");
				}
				if(StringUtils.isNotBlank(json.getString("allowanceAmount_xy"))){
					allowanceAmount = json.getString("allowanceAmount_xy");
				}
				if(StringUtils.isNotBlank(json.getString("allowanceAmount_glycs"))){
					allowanceAmount = json.getString("allowanceAmount_glycs");
				}
				if(StringUtils.isNotBlank(json.getString("allowanceAmount"))){
					allowanceAmount = json.getString("allowanceAmount");
				}
				if(StringUtils.isNotBlank(allowanceAmount)){
					query.setAllowanceAmount(Integer.parseInt(allowanceAmount));
				}
				// 审批状态为2时
				if("2".equals(approvalStatus)){
					// 批量审核审核意见
					String batchApproveOpinion = "";
					// 批量审核状态
					String batchApproveStatus = "";
					// Precedence runs yxfzrshyj, glycsshyj, then glyshyj. Any non-blank opinion
					// sets the batch status to "1"; with none, both fields are written as empty
					// strings, clearing earlier values.
					if(StringUtils.isNotBlank(json.getString("yxfzrshyj"))){
						batchApproveOpinion = json.getString("yxfzrshyj");
						batchApproveStatus = "1";
					}
					if(StringUtils.isNotBlank(json.getString("glycsshyj"))){
						batchApproveOpinion = json.getString("glycsshyj");
						batchApproveStatus  = "1";
					}
					if(StringUtils.isNotBlank(json.getString("glyshyj"))){
						batchApproveOpinion = json.getString("glyshyj");
						batchApproveStatus = "1";
					}
					query.setBatchApproveOpinion(batchApproveOpinion);
					query.setBatchApproveStatus(batchApproveStatus);
				}
			}
			// The task id is overwritten even when absent, and the student is recorded as the
			// updating user.
			query.setTaskId(taskid);
			query.setUpdateUser(stu.getId());
			query.setUpdateTime(DateUtil.now());
			return R.status(allowanceApplyDetailService.updateById(query));
		}
		// No row has this flow id, so a new application is created for the current school year.
		// batchId and itemId are optional here, unlike in the nominate callbacks, and grade and
		// amount are not set.
		AllowanceApplyDetail allowanceApplyDetail = new AllowanceApplyDetail();
		allowanceApplyDetail.setStudentId(stu.getId());
		allowanceApplyDetail.setSchoolYear(schoolCalendar.getSchoolYear());
		if(StringUtils.isNotBlank(json.getString("batchId"))){
			allowanceApplyDetail.setBatchId(Long.valueOf(json.getString("batchId")));
		}
		if(StringUtils.isNotBlank(json.getString("itemId"))){
			allowanceApplyDetail.setItemId(Long.valueOf(json.getString("itemId")));
		}
		allowanceApplyDetail.setApplyReason(json.getString("applyReason"));
		if(StringUtils.isNotBlank(json.getString("applyAnnex"))){
			allowanceApplyDetail.setApplyAnnex(getAttachment(json,"applyAnnex").toString());
		}
		allowanceApplyDetail.setApprovalStatus(approvalStatus);
		allowanceApplyDetail.setFfid(ffid);
		allowanceApplyDetail.setFlowId(flowId);
		allowanceApplyDetail.setFid(fid);
		allowanceApplyDetail.setTaskId(taskid);
		allowanceApplyDetail.setCreateUser(stu.getId());
		allowanceApplyDetail.setCreateTime(DateUtil.now());
		// The tenant comes from the student record; the row starts undeleted (0).
		allowanceApplyDetail.setTenantId(stu.getTenantId());
		allowanceApplyDetail.setIsDeleted(0);
		return R.status(allowanceApplyDetailService.save(allowanceApplyDetail));
	}

	/**
	 * Joins the url field of each object in the named JSON array with commas and no trailing
	 * comma: entries a and b give "a,b", one entry gives "a". A missing array gives an empty
	 * builder.
	 */
	public StringBuilder getAttachment(JSONObject json, String attachment) {
		// 获取附件
		JSONArray applyAnnex = json.getJSONArray(attachment);
		// 结果
		StringBuilder fileUrls = new StringBuilder();
		if (applyAnnex != null) {
			for (int i = 1; i <= applyAnnex.size(); i++) {
				// The loop index is 1-based so the last element can be detected with i == size; i
				// - 1 is the array position.
				String url = applyAnnex.getJSONObject(i - 1).getString("url");
				if (applyAnnex.size() == 1) {
					fileUrls.append(url);
				} else {
					if (i == applyAnnex.size()) {
						fileUrls.append(url);
					} else {
						fileUrls.append(url).append(",");
					}
				}
			}
		}
		return fileUrls;
	}

	/**
	 *  困难补助提名流程回调接口
	 * @param params
	 * @return
	 */
	@ApiLog("困难补助提名流程回调接口")
	@PostMapping("/saveOrUpdateNominate")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "困难补助提名流程回调接口", notes = "")
	public R saveOrUpdateNominate(@RequestBody String params, @RequestParam String approvalStatus) {
		JSONObject json = JSONObject.parseObject(params);
		String flowId = json.getString("processInstanceId");
		String ffid = json.getString("ffid");
		String fid = json.getString("fid");
		String taskid = json.getString("taskid");
		String studentNo = json.getString("studentNo");
		if(StrUtil.hasBlank(studentNo, flowId, ffid, approvalStatus)){
			return R.fail("studentNo,流程id,ffid,fid,taskid,审批状态不能为空");
		}
		// 获取学生信息
		StudentDTO stu = studentClient.getStudentByNo(studentNo).getData();
		if(stu==null ||Func.isEmpty(stu.getId())){
			return R.fail("未获取到学生信息，请检查"+studentNo);
		}
		// 获取最新学年信息
		SchoolCalendar schoolCalendar = schoolCalendarClient.getNowSchoolTerm().getData();
		if(schoolCalendar==null){
			return R.fail("未获取到当前学年");
		}
		// Unlike saveOrUpdate, batchId and itemId are required here because they locate the row.
		String batchId = json.getString("batchId");
		if(StringUtil.isBlank(batchId)){
			return R.fail("batchId不能为空");
		}
		String itemId = json.getString("itemId");
		if(StringUtil.isBlank(itemId)){
			return R.fail("itemId不能为空");
		}
		// The row is found by batch, item and student, not by flow id. If none exists nothing is
		// inserted and the response reports failure.
		AllowanceApplyDetail query = allowanceApplyDetailService.getOne(Wrappers.<AllowanceApplyDetail>lambdaQuery().eq(AllowanceApplyDetail::getBatchId,batchId).eq(AllowanceApplyDetail::getItemId, itemId).eq(AllowanceApplyDetail::getStudentId, stu.getId()));
		boolean isSuccess = false;
		if(query!=null){
			query.setApprovalStatus(approvalStatus);
			// The nominate flow's ids replace whatever flow ids the row held before, so later
			// flow-id lookups find it under this flow.
			query.setFfid(ffid);
			query.setFlowId(flowId);
			query.setFid(fid);
			query.setTaskId(taskid);
			query.setUpdateUser(stu.getId());
			query.setUpdateTime(DateUtil.now());
			isSuccess = allowanceApplyDetailService.updateById(query);
		}
		return R.status(isSuccess);
	}

	/**
	 *  困难补助审批通过流程回调接口
	 * @param params
	 * @return
	 */
	@ApiLog("困难补助审批通过流程回调接口")
	@PostMapping("/nominateApproval")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "困难补助审批通过流程回调接口", notes = "")
	public R nominateApproval(@RequestBody String params, @RequestParam String approvalStatus) {
		JSONObject json = JSONObject.parseObject(params);
		String flowId = json.getString("processInstanceId");
		String ffid = json.getString("ffid");
		String studentNo = json.getString("studentNo");
		if(StrUtil.hasBlank(studentNo, flowId, ffid, approvalStatus)){
			return R.fail("studentNo,流程id,ffid,审批状态不能为空");
		}
		// 获取学生信息
		StudentDTO stu = studentClient.getStudentByNo(studentNo).getData();
		if(stu==null ||Func.isEmpty(stu.getId())){
			return R.fail("未获取到学生信息，请检查"+studentNo);
		}
		// 获取最新学年信息
		SchoolCalendar schoolCalendar = schoolCalendarClient.getNowSchoolTerm().getData();
		if(schoolCalendar==null){
			return R.fail("未获取到当前学年");
		}
		// batchId and itemId must be present, but the lookup below uses only processInstanceId.
		String batchId = json.getString("batchId");
		if(StringUtil.isBlank(batchId)){
			return R.fail("batchId不能为空");
		}
		String itemId = json.getString("itemId");
		if(StringUtil.isBlank(itemId)){
			return R.fail("itemId不能为空");
		}
		AllowanceApplyDetail query = allowanceApplyDetailService.getOne(Wrappers.<AllowanceApplyDetail>lambdaQuery().eq(AllowanceApplyDetail::getFlowId, flowId));
		boolean isSuccess = false;
		if(query!=null){
			// Same opinion precedence as saveOrUpdate (glyshyj wins). The batch status is set to
			// "1" whatever the opinions, and approvalStatus is only checked as non-blank, never
			// stored.
			String batchApproveOpinion = "";
			if(StringUtils.isNotBlank(json.getString("yxfzrshyj"))){
				batchApproveOpinion = json.getString("yxfzrshyj");
			}
			if(StringUtils.isNotBlank(json.getString("glycsshyj"))){
				batchApproveOpinion = json.getString("glycsshyj");
			}
			if(StringUtils.isNotBlank(json.getString("glyshyj"))){
				batchApproveOpinion = json.getString("glyshyj");
			}
			query.setBatchApproveOpinion(batchApproveOpinion);
			query.setBatchApproveStatus("1");
			query.setUpdateUser(stu.getId());
			query.setUpdateTime(DateUtil.now());
			// With no row for this flow id, nothing is written and the response reports failure.
			isSuccess = allowanceApplyDetailService.updateById(query);
		}
		return R.status(isSuccess);
	}
}
