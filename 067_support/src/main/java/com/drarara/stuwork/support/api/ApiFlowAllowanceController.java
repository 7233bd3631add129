/*
 * Serves the REST endpoints of a hardship allowance workflow. Three GET endpoints read data: a
 * student's poverty grade, an allowance item with its ordered support levels, and fare subsidy
 * rows. Four POST callbacks receive a workflow engine's JSON body plus an approvalStatus query
 * parameter and write AllowanceApplyDetail records. The callbacks resolve the student by number
 * through the remote student client, and most of them also need a current school term before they
 * touch the database. Records are matched by processInstanceId (flowId), except in
 * saveOrUpdateNominate, which matches batch, item and student. saveOrUpdate also copies workflow
 * form values onto the record through a dictionary-driven field mapping applied by reflection.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.cloud.commons.lang.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.IFlowReflectClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.vo.FlowReflectVO;
import com.drarara.stuwork.support.entity.AllowanceApplyDetail;
import com.drarara.stuwork.support.entity.AllowanceItem;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.entity.SupportLevel;
import com.drarara.stuwork.support.service.IAllowanceApplyDetailService;
import com.drarara.stuwork.support.service.IAllowanceFareService;
import com.drarara.stuwork.support.service.IAllowanceItemService;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.service.ISupportLevelService;
import com.drarara.stuwork.support.vo.AllowanceApplyDetailVO;
import com.drarara.stuwork.support.vo.AllowanceFareVO;
import com.drarara.stuwork.support.vo.AllowanceItemVO;
import com.drarara.stuwork.support.wrapper.AllowanceItemWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.ParamCache;
import org.springblade.system.entity.Dict;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v1/event/stuwork/support/flow/allowance")
@Api(value = "困难补助申请流程接口", tags = "困难补助申请流程接口")
@AllArgsConstructor
public class ApiFlowAllowanceController {

	private static final Logger log = LoggerFactory.getLogger(ApiFlowAllowanceController.class);
	private IPovertyService povertyService;
	private IStudentClient studentClient;
	private ISupportLevelService supportLevelService;
	private ISchoolCalendarClient schoolCalendarClient;
	private IAllowanceApplyDetailService allowanceApplyDetailService;
	private IAllowanceFareService allowanceFareService;
	private IAllowanceItemService allowanceItemService;
	/**
	 * Returns pairs linking a JSON key of the callback body (model) to a field name of the detail
	 * VO (stuworkKey), for a given workflow app id and node id.
	 */
	private IFlowReflectClient flowReflectClient;

	/**
	 * Returns the label of the student's newest poverty record. No record returns "非困难生". A blank
	 * level or an empty dictionary returns an empty string, and a level missing from the
	 * dictionary returns null.
	 */
	@ApiLog("获取学生当前学年困难等级")
	@GetMapping("/getPovertyGrade")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取学生当前学年困难等级", notes = "传入studentNo")
	public R getPovertyGrade(String studentNo) {
		if (StrUtil.isBlank(studentNo)) {
			return R.fail("studentNo不能为空");
		}

		StudentDTO studentByNo = studentClient.getStudentByNo(studentNo).getData();
		// A null DTO and a DTO without an id both count as an unknown student.
		if (studentByNo == null || Func.isEmpty(studentByNo.getId())) {
			return R.fail("未获取到学生信息");
		}

		// Records are sorted by school year descending, so element 0 is the most recent year.
		List<Poverty> povertyList = povertyService.list(Wrappers.<Poverty>lambdaQuery()
			.eq(Poverty::getStudentId, studentByNo.getId()).orderByDesc(Poverty::getSchoolYear));
		String povertyGrade = "";
		if (povertyList == null || povertyList.isEmpty()) {
			povertyGrade = "非困难生";
		}
		else {
			Poverty poverty = povertyList.get(0);
			if (StringUtils.isNotBlank(poverty.getPovertyLevel())) {
				// The "poverty_level" dictionary maps stored level keys to display labels.
				final Map<String, String> poverty_levelMap = DictCache.getKeyValueMap("poverty_level");
				if (poverty_levelMap != null && !poverty_levelMap.isEmpty()) {
					povertyGrade = poverty_levelMap.get(poverty.getPovertyLevel());
				}
			}
		}
		return R.data(povertyGrade);
	}

	/**
	 * Converts the item to its VO and attaches support levels only when isGrade is "1", sorted by
	 * sortNum ascending. An unknown id still returns success, with null data.
	 */
	@ApiLog("获取困难补助项目详情")
	@GetMapping("/getAllowanceItem")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取困难补助项目详情", notes = "传入itemId")
	public R getAllowanceItem(String itemId) {
		if (StrUtil.isBlank(itemId)) {
			return R.fail("itemId不能为空");
		}

		AllowanceItemVO allowanceItemVO = null;
		AllowanceItem allowanceItem = allowanceItemService.getById(itemId);
		if (allowanceItem != null) {
			allowanceItemVO = AllowanceItemWrapper.build().entityVO(allowanceItem);
			if (allowanceItemVO != null && "1".equals(allowanceItem.getIsGrade())) {
				List<SupportLevel> supportLevelList = supportLevelService
					.list(Wrappers.<SupportLevel>lambdaQuery().eq(SupportLevel::getItemId, itemId)
						.orderByAsc(SupportLevel::getSortNum));
				allowanceItemVO.setSupportLevelList(supportLevelList);
			}
		}

		return R.data(allowanceItemVO);
	}

	@ApiLog("获取路费补贴列表")
	@GetMapping("/getAllowanceFareList")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取路费补贴列表", notes = "传入allowanceFare")
	public R getAllowanceFareList(AllowanceFareVO allowanceFare) {
		// Filtering is left to the service, which receives the request-bound VO as its criteria.
		List<AllowanceFareVO> allowanceFareList = allowanceFareService.getList(allowanceFare);
		return R.data(allowanceFareList);
	}

	/**
	 * Sets approvalStatus on the record whose flowId equals the body's processInstanceId. For
	 * customType "tzkj" it also replaces the amount. A failed update throws ServiceException.
	 */
	@PostMapping(value = "/setApprovalStatus_1")
	@ApiOperation(value = "困难补助流程回调接口", notes = "")
	public R setApprovalStatus_1(HttpServletRequest request, @RequestBody String params,
			@RequestParam String approvalStatus) {

		JSONObject json = JSONObject.parseObject(params);
		String flowId = json.getString("processInstanceId");

		AllowanceApplyDetail query = allowanceApplyDetailService.getOne(
			Wrappers.<AllowanceApplyDetail>lambdaQuery().eq(AllowanceApplyDetail::getFlowId, flowId));
		query.setApprovalStatus(approvalStatus);

		if (Objects.equals("tzkj", json.getString("customType"))) {
			// allowanceAmount_ld wins when it is non-empty, otherwise allowanceAmount_xgc is used.
			// For example, an empty ld and an xgc of "500" store 500. If both are empty, the
			// stored amount is kept.
			String amount = ObjectUtil.isEmpty(json.getString("allowanceAmount_ld"))
					? json.getString("allowanceAmount_xgc") : json.getString("allowanceAmount_ld");
			if (ObjectUtil.isNotEmpty(amount)) {
				query.setAllowanceAmount(new BigDecimal(amount));
			}
		}
		boolean status = allowanceApplyDetailService.updateById(query);
		if (!status) {
			throw new ServiceException("保存失败");
		}
		return R.success("操作成功");
	}

	/**
	 * Updates the record bound to this flowId, or inserts one when none exists. Any exception
	 * inside the try, including the ServiceException thrown on a failed write, is logged and
	 * rethrown as a generic "系统异常".
	 */
	@PostMapping(value = "/saveOrUpdate")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "困难补助流程回调接口", notes = "")
	public R saveOrUpdate(HttpServletRequest request, @RequestBody String params,
			@RequestParam String approvalStatus) {
		try {
			JSONObject json = JSONObject.parseObject(params);
			String flowId = json.getString("processInstanceId");
			String pSid = request.getParameter("pSid");
			String sid = json.getString("sid");
			// The node id comes from the body's sid and falls back to the pSid query parameter; it
			// selects the field mapping further down.
			if (sid == null && pSid != null) {
				sid = pSid;
			}
			String studentNo = json.getString("studentNo");
			String batchApproveStatus = json.getString("batchApproveStatus");
			String deptManagerPass = request.getParameter("deptManagerPass");
			// A non-blank deptManagerPass query parameter takes precedence over the body's value.
			String deptManagerPassValue = StrUtil.isNotBlank(deptManagerPass) ? deptManagerPass
					: json.getString("deptManagerPass");
			// Logs null when the query parameter was used, and the body value otherwise.
			log.info("学生处终审院系通过状态字段值为: " + (StrUtil.isNotBlank(deptManagerPass) ? null : deptManagerPassValue));

			if (StrUtil.hasBlank(studentNo, flowId, approvalStatus)) {
				return R.fail("studentNo,流程id,审批状态不能为空");
			}

			StudentDTO stu = studentClient.getStudentByNo(studentNo).getData();
			if (stu == null || Func.isEmpty(stu.getId())) {
				return R.fail("未获取到学生信息，请检查" + studentNo);
			}

			Long batchId = null;
			Long itemId = null;
			// batchId and itemId stay null when they are absent. A non-numeric value throws
			// NumberFormatException, which ends in the outer catch.
			if (StringUtils.isNotBlank(json.getString("batchId"))) {
				batchId = Long.valueOf(json.getString("batchId"));
			}
			if (StringUtils.isNotBlank(json.getString("itemId"))) {
				itemId = Long.valueOf(json.getString("itemId"));
			}

			String customFlag = ParamCache.getValue("allowance_batch_custom");
			log.info("【困难补助申请是否定制】：" + customFlag);
			// Unless the parameter allowance_batch_custom is "1", the call returns success without
			// writing when another record exists for the same batch, item and student whose status
			// is not "0" and whose flowId differs.
			if (!Objects.equals("1", customFlag)) {
				Long applyCount = allowanceApplyDetailService
					.count(Wrappers.<AllowanceApplyDetail>lambdaQuery().eq(AllowanceApplyDetail::getBatchId, batchId)
						.eq(AllowanceApplyDetail::getItemId, itemId).eq(AllowanceApplyDetail::getStudentId, stu.getId())
						.ne(AllowanceApplyDetail::getApprovalStatus, "0").ne(AllowanceApplyDetail::getFlowId, flowId));
				if (applyCount > 0) {
					return R.status(Boolean.TRUE);
				}
			}

			// The term is required on both paths, but only the insert path reads it, for
			// schoolYear.
			SchoolCalendar schoolCalendar = schoolCalendarClient.getNowSchoolTerm().getData();
			if (schoolCalendar == null) {
				return R.fail("未获取到当前学年");
			}

			AllowanceApplyDetail query = allowanceApplyDetailService.getOne(
				Wrappers.<AllowanceApplyDetail>lambdaQuery().eq(AllowanceApplyDetail::getFlowId, flowId));
			if (query != null) {
				// Works on a VO copy because the mapped fields, such as allowanceAmountStr, are VO
				// fields.
				AllowanceApplyDetailVO detailVO = BeanUtil.copyProperties(query, AllowanceApplyDetailVO.class);

				String applyReason = json.getString("applyReason");
				String applyAnnex = json.getString("applyAnnex");
				if (itemId != null) {
					// 查询项目对象
					AllowanceItem itemEntity = allowanceItemService
						.getOne(Wrappers.<AllowanceItem>lambdaQuery().eq(AllowanceItem::getId, itemId));
					if (itemEntity != null && itemEntity.getFlowFormId() != null) {
						// 由flowFormId获取对应的字典，字典键形如 xxx=yyid
						Dict dict = DictCache.getById(Long.valueOf(itemEntity.getFlowFormId()));
						if (dict != null) {
							log.info("dict = {}", dict);
							String[] split = dict.getDictKey().split("=");
							String yyid = split[1];
							log.info("yyid = {}", yyid);

							FlowReflectVO reflectVO = new FlowReflectVO();
							reflectVO.setFlowYyid(yyid);
							reflectVO.setNodeId(sid);

							List<FlowReflectVO> data = flowReflectClient.getModel(reflectVO).getData();
							// 通过反射赋值
							for (FlowReflectVO vo : data) {
								String model = vo.getModel();
								String stuworkKey = vo.getStuworkKey();
								try {
									// 反射修改值
									Field field = allowanceApplyDetailService.getFieldValue(detailVO, stuworkKey);
									if (field != null) {
										field.setAccessible(true);
										System.out.println("model = " + model);
										System.out.println("json.getString(model) = " + json.getString(model));

										// BigDecimal fields, or fields of a supertype, get the
										// string parsed as a number: "300.50" becomes 300.50.
										// Other fields receive the raw string.
										if (field.getType().isAssignableFrom(BigDecimal.class)) {
											// BigDecimal类型字段需由字符串转换
											field.set(detailVO, new BigDecimal(json.getString(model)));
										}
										else {
											field.set(detailVO, json.getString(model));
										}
										// 反射修改值后改回原来的权限
										field.setAccessible(false);
									}
								}
								catch (Exception e) {
									// A failure on one pair, such as a missing JSON key or a
									// non-numeric string, leaves that field unchanged and the loop
									// continues with the next pair.
									log.info("获取流程字段映射关系出错");
									e.printStackTrace();
								}

							}

						}
					}
				}

				// Explicit body keys below are applied after the mapped values, so they override
				// them. The body's allowanceAmount is applied last: a mapped amount string of
				// "300" and a body allowanceAmount of "500" store 500.
				query = BeanUtil.copyProperties(detailVO, AllowanceApplyDetail.class);

				System.out.println("detailVO.getAllowanceAmountStr() = " + detailVO.getAllowanceAmountStr());

				if (detailVO.getAllowanceAmountStr() != null && !detailVO.getAllowanceAmountStr().isEmpty()) {
					query.setAllowanceAmount(new BigDecimal(detailVO.getAllowanceAmountStr()));
				}

				String allowanceGradeId = json.getString("allowanceGradeId");
				if (StrUtil.isNotBlank(allowanceGradeId)) {
					query.setAllowanceGradeId(Long.valueOf(allowanceGradeId));
				}

				String allowanceAmount = json.getString("allowanceAmount");
				if (StrUtil.isNotBlank(allowanceAmount)) {
					query.setAllowanceAmount(new BigDecimal(allowanceAmount));
				}

				String batchApproveOpinion = json.getString("batchApproveOpinion");
				if (StrUtil.isNotBlank(batchApproveOpinion)) {
					query.setBatchApproveOpinion(batchApproveOpinion);
				}

				// approvalStatus, deptManagerPass and applyReason are always overwritten, with
				// null if the body lacks them.
				query.setApprovalStatus(approvalStatus);

				query.setDeptManagerPass(deptManagerPassValue);

				query.setApplyReason(applyReason);
				if (StringUtils.isNotBlank(applyAnnex)) {
					String attachUrl = getAttachment(json, "applyAnnex").toString();
					query.setApplyAnnex(attachUrl);
				}
				// The student id is recorded as the updating user.
				query.setUpdateUser(stu.getId());
				query.setUpdateTime(DateUtil.now());

				// Status "99" forces batchApproveStatus to "99", status "2" copies the body's
				// value, and any other status leaves it as stored.
				if ("99".equals(approvalStatus)) {
					query.setBatchApproveStatus("99");
				}

				if ("2".equals(approvalStatus)) {
					query.setBatchApproveStatus(batchApproveStatus);
				}

				System.out.println("approvalStatus = " + approvalStatus);
				System.out.println("getBatchApproveStatus = " + query.getBatchApproveStatus());

				boolean status = allowanceApplyDetailService.updateById(query);
				if (!status) {
					throw new ServiceException("更新失败");
				}
			}
			else {

				// The same duplicate check runs here whatever the custom flag says, so custom mode
				// skips the check only for existing records.
				Long applyCount = allowanceApplyDetailService
					.count(Wrappers.<AllowanceApplyDetail>lambdaQuery().eq(AllowanceApplyDetail::getBatchId, batchId)
						.eq(AllowanceApplyDetail::getItemId, itemId).eq(AllowanceApplyDetail::getStudentId, stu.getId())
						.ne(AllowanceApplyDetail::getApprovalStatus, "0")// 驳回的不计入
						.ne(AllowanceApplyDetail::getFlowId, flowId));// 排除当前流程
				if (applyCount > 0) {
					return R.status(Boolean.TRUE);
				}

				// A new record takes its school year from the current term and its tenant from the
				// student, and is stored with isDeleted 0.
				AllowanceApplyDetail allowanceApplyDetail = new AllowanceApplyDetail();

				allowanceApplyDetail.setApplyTime(new Date());
				allowanceApplyDetail.setStudentId(stu.getId());
				allowanceApplyDetail.setSchoolYear(schoolCalendar.getSchoolYear());
				if (StringUtils.isNotBlank(json.getString("batchId"))) {
					allowanceApplyDetail.setBatchId(Long.valueOf(json.getString("batchId")));
				}
				if (StringUtils.isNotBlank(json.getString("itemId"))) {
					allowanceApplyDetail.setItemId(Long.valueOf(json.getString("itemId")));
				}
				allowanceApplyDetail.setApplyReason(json.getString("applyReason"));
				if (StringUtils.isNotBlank(json.getString("applyAnnex"))) {
					allowanceApplyDetail.setApplyAnnex(getAttachment(json, "applyAnnex").toString());
				}
				if (StrUtil.isNotBlank(json.getString("allowanceAmount"))) {
					allowanceApplyDetail.setAllowanceAmount(new BigDecimal(json.getString("allowanceAmount")));
				}
				allowanceApplyDetail.setApprovalStatus(approvalStatus);

				allowanceApplyDetail.setBatchApproveStatus(batchApproveStatus);
				allowanceApplyDetail.setDeptManagerPass(deptManagerPassValue);

				allowanceApplyDetail.setFlowId(flowId);
				allowanceApplyDetail.setCreateUser(stu.getId());
				allowanceApplyDetail.setCreateTime(DateUtil.now());
				allowanceApplyDetail.setTenantId(stu.getTenantId());
				allowanceApplyDetail.setIsDeleted(0);
				boolean status = allowanceApplyDetailService.save(allowanceApplyDetail);
				if (!status) {
					throw new ServiceException("保存失败");
				}
			}

			return R.success("操作成功");
		}
		catch (Exception e) {
			log.info(e.getMessage());
			throw new ServiceException("系统异常");
		}
	}

	/**
	 * Joins the "url" of every object in the JSON array under the given key with commas and no
	 * trailing comma; for example, [{url:a},{url:b}] gives "a,b". A missing key gives an empty
	 * builder. The loop counts from 1, so it reads element i-1.
	 */
	public StringBuilder getAttachment(JSONObject json, String attachment) {
		JSONArray applyAnnex = json.getJSONArray(attachment);
		StringBuilder fileUrls = new StringBuilder();
		if (applyAnnex != null) {
			for (int i = 1; i <= applyAnnex.size(); i++) {
				final String url = applyAnnex.getJSONObject(i - 1).getString("url");
				if (applyAnnex.size() == 1 || i == applyAnnex.size()) {
					fileUrls.append(url);
				}
				else {
					fileUrls.append(url).append(",");
				}
			}
		}
		return fileUrls;
	}

	/**
	 * Finds the record by batch, item and student, not by flowId, and then binds it to this
	 * process's flowId. No match or a failed update throws ServiceException, which the catch turns
	 * into "系统异常".
	 */
	@ApiLog("困难补助提名流程回调接口")
	@PostMapping(value = "/saveOrUpdateNominate")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "困难补助提名流程回调接口", notes = "")
	public R saveOrUpdateNominate(@RequestBody String params, @RequestParam String approvalStatus) {
		try {
			JSONObject json = JSONObject.parseObject(params);
			String flowId = json.getString("processInstanceId");

			String studentNo = json.getString("studentNo");
			json.getString("batchApproveStatus");
			if (StrUtil.hasBlank(studentNo, flowId, approvalStatus)) {
				return R.fail("studentNo, 流程id, 审批状态不能为空");
			}
			StudentDTO stu = studentClient.getStudentByNo(studentNo).getData();
			if (stu == null || Func.isEmpty(stu.getId())) {
				return R.fail("未获取到学生信息，请检查" + studentNo);
			}

			SchoolCalendar schoolCalendar = schoolCalendarClient.getNowSchoolTerm().getData();
			if (schoolCalendar == null) {
				return R.fail("未获取到当前学年");
			}
			String batchId = json.getString("batchId");
			if (StringUtil.isBlank(batchId)) {
				return R.fail("batchId不能为空");
			}
			String itemId = json.getString("itemId");
			if (StringUtil.isBlank(itemId)) {
				return R.fail("itemId不能为空");
			}
			AllowanceApplyDetail query = allowanceApplyDetailService
				.getOne(Wrappers.<AllowanceApplyDetail>lambdaQuery().eq(AllowanceApplyDetail::getBatchId, batchId)
					.eq(AllowanceApplyDetail::getItemId, itemId).eq(AllowanceApplyDetail::getStudentId, stu.getId()));

			boolean isSuccess = false;
			if (query != null) {
				query.setApprovalStatus(approvalStatus);
				// Only status "99" changes batchApproveStatus. Every other status leaves it as
				// stored.
				if ("99".equals(approvalStatus)) {
					query.setBatchApproveStatus("99");
				}

				query.setFlowId(flowId);
				query.setUpdateUser(stu.getId());
				query.setUpdateTime(DateUtil.now());
				isSuccess = allowanceApplyDetailService.updateById(query);
			}
			if (!isSuccess) {
				throw new ServiceException("更新失败");
			}

			return R.success("操作成功");
		}
		catch (Exception e) {
			log.info(e.getMessage());
			throw new ServiceException("系统异常");
		}
	}

	/**
	 * Looks the record up by flowId only; batchId and itemId are merely checked for presence.
	 * Unlike the other callbacks, a missing record returns a failed status instead of throwing.
	 */
	@ApiLog("困难补助审批通过流程回调接口")
	@PostMapping(value = "/nominateApproval")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "困难补助审批通过流程回调接口", notes = "")
	public R nominateApproval(@RequestBody String params, @RequestParam String approvalStatus) {
		JSONObject json = JSONObject.parseObject(params);
		String flowId = json.getString("processInstanceId");

		String studentNo = json.getString("studentNo");
		if (StrUtil.hasBlank(studentNo, flowId, approvalStatus)) {
			return R.fail("studentNo,流程id,审批状态不能为空");
		}
		StudentDTO stu = studentClient.getStudentByNo(studentNo).getData();
		if (stu == null || Func.isEmpty(stu.getId())) {
			return R.fail("未获取到学生信息，请检查" + studentNo);
		}

		SchoolCalendar schoolCalendar = schoolCalendarClient.getNowSchoolTerm().getData();
		if (schoolCalendar == null) {
			return R.fail("未获取到当前学年");
		}
		String batchId = json.getString("batchId");
		if (StringUtil.isBlank(batchId)) {
			return R.fail("batchId不能为空");
		}
		String itemId = json.getString("itemId");
		if (StringUtil.isBlank(itemId)) {
			return R.fail("itemId不能为空");
		}
		AllowanceApplyDetail query = allowanceApplyDetailService
			.getOne(Wrappers.<AllowanceApplyDetail>lambdaQuery().eq(AllowanceApplyDetail::getFlowId, flowId));

		boolean isSuccess = false;
		if (query != null) {
			// 审核意见按顺序取，后面非空的覆盖前面的
			String batchApproveOpinion = "";
			// The opinions are checked in a fixed order, and each later non-blank one replaces the
			// earlier one. With yxfzrshyj "同意" and glyshyj "通过", "通过" is stored. If all are blank,
			// an empty string is written over any previous opinion.
			if (StringUtils.isNotBlank(json.getString("yxfzrshyj"))) {
				batchApproveOpinion = json.getString("yxfzrshyj");
			}
			if (StringUtils.isNotBlank(json.getString("glycsshyj"))) {
				batchApproveOpinion = json.getString("glycsshyj");
			}
			if (StrUtil.isNotBlank(json.getString("xscczshyj"))) {
				batchApproveOpinion = json.getString("xscczshyj");
			}
			if (StringUtils.isNotBlank(json.getString("glyshyj"))) {
				batchApproveOpinion = json.getString("glyshyj");
			}
			query.setBatchApproveOpinion(batchApproveOpinion);

			// Every status other than "99" marks the batch approval status "1".
			if ("99".equals(approvalStatus)) {
				query.setBatchApproveStatus("99");
			}
			else {
				query.setBatchApproveStatus("1");
			}

			query.setUpdateUser(stu.getId());
			query.setUpdateTime(DateUtil.now());
			isSuccess = allowanceApplyDetailService.updateById(query);
		}

		return R.status(isSuccess);
	}

}
