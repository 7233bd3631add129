/*
 * Serves the HTTP endpoints of a student financial-hardship application workflow. The GET
 * endpoints resolve a student from a student number through the student client, then return
 * related data for that student: family members, economics, the evaluation group for the current
 * year, or an approved poverty record for a batch. saveOrUpdate is the workflow callback. On the
 * first call for a processInstanceId it inserts a Poverty record. On later calls it loads that
 * record, copies node form values into it by reflection according to flow field-mapping rows, and
 * applies status rules. getStudentEconomics(JSONObject, ...) and the two attachment helpers turn
 * form JSON into an economics value object with detail rows.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.StudentEconomicsDetail;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.feign.IFlowReflectClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.IStudentEconomicsClient;
import com.drarara.basedata.feign.IStudentFamilyClient;
import com.drarara.basedata.vo.FlowReflectVO;
import com.drarara.basedata.vo.StudentEconomicsVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.entity.PovertyEvalGroup;
import com.drarara.stuwork.support.entity.SupportBatch;
import com.drarara.stuwork.support.service.IPovertyEvalGroupService;
import com.drarara.stuwork.support.service.IPovertyEvalMemberService;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.service.ISupportBatchService;
import com.drarara.stuwork.support.vo.PovertyEvalMemberVO;
import com.drarara.stuwork.support.vo.PovertyVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang.StringUtils;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 家庭经济困难申请流程接口
 */
@Slf4j
@Api(value = "贫困生申请流程接口", tags = {"贫困生申请流程接口"})
@AllArgsConstructor
@RestController
@RequestMapping("/v1/event/stuwork/support/flow/poverty")
public class ApiFlowPovertyController {
	// All nine collaborators are set through the Lombok-generated all-args constructor, so adding
	// a field here also adds a constructor parameter that Spring must be able to supply.
	private IStudentClient studentClient;
	private IPovertyService povertyService;
	private IPovertyEvalGroupService povertyEvalGroupService;
	private IPovertyEvalMemberService povertyEvalMemberService;
	private IStudentFamilyClient studentFamilyClient;
	private ISchoolCalendarClient schoolCalendarClient;
	private IStudentEconomicsClient studentEconomicsClient;
	private ISupportBatchService supportBatchService;
	private IFlowReflectClient flowReflectClient;

	@ApiLog("获取学生家庭成员信息")
	@GetMapping("/getFamilyMember")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取学生家庭成员信息", notes = "传入studentNo")
	public R getFamilyMember(String studentNo) {
		// The blank check runs before any remote call, so an empty studentNo never reaches the
		// student client.
		if (StrUtil.isBlank(studentNo)) {
			return R.fail("studentNo不能为空");
		}
		StudentDTO studentByNo = studentClient.getStudentByNo(studentNo).getData();
		// A student without an id is treated the same as no student, because every later lookup is
		// keyed by that id.
		if (studentByNo == null || Func.isEmpty(studentByNo.getId())) {
			return R.fail("未获取到学生信息");
		}
		List<StudentFamily> studentFamilyList = studentFamilyClient.getStudentFamilyList(studentByNo.getId()).getData();
		//此处将健康状况转换为字典名称返回
		if (studentFamilyList != null && !studentFamilyList.isEmpty()){
			// 健康状况字典map
			Map<String, String> health_conditionMap = DictCache.getKeyValueMap("health_condition");
			// The stored health code is replaced in place with its dictionary label; a code with
			// no entry in the health_condition map becomes null in the response.
			studentFamilyList.forEach(vo -> vo.setHealth(health_conditionMap.get(vo.getHealth())));
		}
		return R.data(studentFamilyList);
	}

	@ApiLog("获取学生当前学年家庭经济情况")
	@GetMapping("/getStudentEconomics")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取学生当前学年家庭经济情况", notes = "传入studentNo")
	public R getStudentEconomics(String studentNo) {
		if (StrUtil.isBlank(studentNo)) {
			return R.fail("studentNo不能为空");
		}
		StudentDTO studentByNo = studentClient.getStudentByNo(studentNo).getData();
		if (studentByNo == null || Func.isEmpty(studentByNo.getId())) {
			return R.fail("未获取到学生信息");
		}
		// The economics list is fetched for all years of this student; which year comes first
		// depends on the order the client returns.
		List<StudentEconomicsVO> studentEconomicsList = studentEconomicsClient.getStudentEconomicsList(studentByNo.getId()).getData();
		if (studentEconomicsList == null || studentEconomicsList.isEmpty()){
			// No economics data is still a success response with null data, not a failure, so
			// callers must handle an empty payload.
			return R.data(null);
		}
		// Only the first element is returned to the caller.
		return R.data(studentEconomicsList.get(0));
	}

	@ApiLog("获取贫困生评定小组成员")
	@GetMapping("/getPovertyEvalMember")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "获取贫困生评定小组成员", notes = "传入studentNo")
	public R getPovertyEvalMember(String studentNo) {
		if (StrUtil.isBlank(studentNo)) {
			return R.fail("studentNo不能为空");
		}
		StudentDTO studentByNo = studentClient.getStudentByNo(studentNo).getData();
		if (studentByNo == null || Func.isEmpty(studentByNo.getId())) {
			return R.fail("未获取到学生信息");
		}
		//查询最新学年信息
		SchoolCalendar schoolCalendar = schoolCalendarClient.getNowSchoolTerm().getData();
		if (schoolCalendar == null) {
			return R.fail("未获取到当前学年");
		}
		StringBuilder povertyEvalMember = new StringBuilder();
		// Groups are matched by the student's class and the current school year; the student id
		// itself is not part of the filter.
		List<PovertyEvalGroup> povertyEvalGroupList = povertyEvalGroupService.list(Wrappers.<PovertyEvalGroup>lambdaQuery()
			.eq(PovertyEvalGroup::getClassId, studentByNo.getClassId())
			.eq(PovertyEvalGroup::getSchoolYear, schoolCalendar.getSchoolYear()));
		if (povertyEvalGroupList != null && !povertyEvalGroupList.isEmpty()) {
			// When several groups match, only the first one's members are used.
			List<PovertyEvalMemberVO> povertyEvalMemberVOList = povertyEvalMemberService.listVOByGroupId(povertyEvalGroupList.get(0).getId());
			if (povertyEvalMemberVOList != null && !povertyEvalMemberVOList.isEmpty()) {
				// The loop is 1-based, so i equals size on the last member; every name but the
				// last gets a trailing comma. For example, members A, B, C yield "A,B,C".
				for (int i = 1; i <= povertyEvalMemberVOList.size(); i++) {
					String name = povertyEvalMemberVOList.get(i - 1).getStuWorkName();
					if (povertyEvalMemberVOList.size() == 1 || (i == povertyEvalMemberVOList.size())) {
						povertyEvalMember.append(name);
					} else {
						povertyEvalMember.append(name).append(",");
					}
				}
			}
		}
		// The builder is returned as the payload; it is empty when no group or no members were
		// found.
		return R.data(povertyEvalMember);
	}

	@ApiLog("贫困生流程回调接口")
	@PostMapping("/saveOrUpdate")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "贫困生流程回调接口", notes = "")
	public R saveOrUpdate(@RequestBody String params,@RequestParam String approvalStatus) {
		// The body is the raw workflow form JSON, while approvalStatus arrives separately as a
		// request parameter.
		JSONObject json = JSONObject.parseObject(params);
		String flowId = json.getString("processInstanceId");
		String ffid = json.getString("ffid");
		String fid = json.getString("fid");
		String studentNo = json.getString("studentNo");
		String batchId = json.getString("batchId");
		String batchApproveStatus = json.getString("batchApproveStatus");
		String sid = json.getString("sid");
		// batchId, batchApproveStatus and sid are not checked here, although the insert path
		// parses batchId and the update path uses sid to find mappings.
		if (StrUtil.hasBlank(studentNo, flowId,ffid,fid,approvalStatus)) {
			return R.fail("学号,流程相关id,审批状态不能为空");
		}
		StudentDTO stu = studentClient.getStudentByNo(studentNo).getData();
		if (stu == null || Func.isEmpty(stu.getId())) {
			return R.fail("未获取到学生信息，请检查" + studentNo);
		}

		//查询最新学年信息
		SchoolCalendar schoolCalendar = schoolCalendarClient.getNowSchoolTerm().getData();
		if (schoolCalendar == null) {
			return R.fail("未获取到当前学年");
		}
		//通过flowId从数据库查询申请明细
		Poverty query = povertyService.getOne(Wrappers.<Poverty>lambdaQuery().eq(Poverty::getFlowId, flowId));
		boolean isSuccess;
		// 修改
		if (query != null) {
			// 此处将poverty转为povertyVO
			PovertyVO povertyVO = BeanUtil.copyProperties(query, PovertyVO.class);
			// The application id from the service, together with the node sid, selects the mapping
			// rows; each row pairs a form key (model) with a property name (stuworkKey).
			String yyid = povertyService.getYyid();
			//通过yyid和节点sid查询流程字段映射关系
			FlowReflectVO reflectVO = new FlowReflectVO();
			reflectVO.setFlowYyid(yyid);
			reflectVO.setNodeId(sid);
			List<FlowReflectVO> data = flowReflectClient.getModel(reflectVO).getData();
			for (FlowReflectVO vo : data) {
				String model = vo.getModel();
				String stuworkKey = vo.getStuworkKey();
				try {
					// A null Field means the property was not found and that mapping row is
					// skipped.
					Field field = povertyService.getFieldValue(povertyVO, stuworkKey);
					if (field != null) {
						field.setAccessible(true);
						// set属性
						field.set(povertyVO, json.getString(model));
						field.setAccessible(false);
					}
				} catch (Exception e) {
					// The failure is only logged, so one bad mapping does not stop the other
					// fields or the update.
					log.info("获取流程字段映射关系出错");
					e.printStackTrace();
				}
			}
			// The status, reason and audit fields below are set after the reflective copy, so
			// these values win over any mapping that targets the same properties.
			query = BeanUtil.copyProperties(povertyVO, Poverty.class);
			query.setApprovalStatus(approvalStatus);
			query.setBatchApproveStatus(batchApproveStatus);
			// applyReason is always overwritten from the form, becoming null when the callback
			// does not send it.
			query.setApplyReason(json.getString("applyReason"));
			// The student is recorded as the updating user, since the callback carries no separate
			// operator id.
			query.setUpdateUser(stu.getId());
			query.setUpdateTime(DateUtil.now());
			// 驳回处理
			if ("99".equals(approvalStatus)) {
				query.setBatchApproveStatus("99");
				//清空贫困生级别
				query.setPovertyLevel(null);
			}
			// Status "1" clears the earlier batch review opinion on the stored record.
			if ("1".equals(approvalStatus)) {
				//将批次审核意见清空
				query.setBatchApproveOpinion(null);
			}
			if ("2".equals(approvalStatus)){
				query.setBatchApproveStatus(batchApproveStatus);
			}
			isSuccess = true;
			if (isSuccess) {
				isSuccess = povertyService.updateById(query);
			}
			return R.status(isSuccess);
		}else {
			// 新增一笔贫困生申请记录
			Poverty poverty = new Poverty();
			// The batch supplies only the school term; the school year comes from the current
			// calendar instead.
			SupportBatch supportBatch = supportBatchService.getById(batchId);
			poverty.setStudentId(stu.getId());
			poverty.setSchoolYear(schoolCalendar.getSchoolYear());
			poverty.setSchoolTerm(supportBatch.getSchoolTerm());
			poverty.setApplyReason(json.getString("applyReason"));
			poverty.setFfid(ffid);
			poverty.setFlowId(flowId);
			poverty.setFid(fid);
			poverty.setApprovalStatus(approvalStatus);
			poverty.setBatchApproveStatus(batchApproveStatus);
			// batchId must be numeric here, or Long.valueOf throws NumberFormatException.
			poverty.setBatchId(Long.valueOf(batchId));
			poverty.setCreateUser(stu.getId());
			poverty.setCreateTime(DateUtil.now());
			// The tenant is taken from the student record so the new row belongs to the student's
			// tenant.
			poverty.setTenantId(stu.getTenantId());
			// isDeleted 0 marks the record as live for soft-delete filtering.
			poverty.setIsDeleted(0);
			isSuccess = povertyService.save(poverty);
			return R.status(isSuccess);
		}
	}

	// Builds an economics value object, with one detail row per selected family type, basic
	// situation and other situation. The numeric fields use Integer.parseInt and new BigDecimal,
	// so a missing or non-numeric count or income makes this method throw.
	public StudentEconomicsVO getStudentEconomics(JSONObject json, StudentDTO stu, SchoolCalendar schoolCalendar) {
		StudentEconomicsVO studentEconomicsVO = new StudentEconomicsVO();
		studentEconomicsVO.setStudentId(stu.getId());
		studentEconomicsVO.setSchoolYear(schoolCalendar.getSchoolYear());
		studentEconomicsVO.setFamilyPopulation(Integer.parseInt(json.getString("familyPopulation")));
		studentEconomicsVO.setLaborForcePopulation(Integer.parseInt(json.getString("laborForcePopulation")));
		studentEconomicsVO.setUnemployedPopulation(Integer.parseInt(json.getString("unemployedPopulation")));
		studentEconomicsVO.setSupportPopulation(Integer.parseInt(json.getString("supportPopulation")));
		studentEconomicsVO.setFamilyAnnualIncome(Integer.parseInt(json.getString("familyAnnualIncome")));
		studentEconomicsVO.setPerCapitaAnnualIncome(new BigDecimal(json.getString("perCapitaAnnualIncome")));
		studentEconomicsVO.setPerCapitaMonthlyIncome(new BigDecimal(json.getString("perCapitaMonthlyIncome")));
		studentEconomicsVO.setFamilyIncomeType(json.getString("familyIncomeType"));
		// Any non-blank isTrue value, whatever its text, is stored as "1"; blank or absent is
		// stored as "0".
		if (StringUtils.isNotBlank(json.getString("isTrue"))) {
			studentEconomicsVO.setIsTrue("1");
		} else {
			studentEconomicsVO.setIsTrue("0");
		}
		studentEconomicsVO.setCreateUser(stu.getId());
		studentEconomicsVO.setCreateTime(DateUtil.now());
		studentEconomicsVO.setTenantId(stu.getTenantId());
		studentEconomicsVO.setIsDeleted(0);
		List<StudentEconomicsDetail> StudentEconomicsDetailList = new ArrayList<>();
		//提取家庭类型入参信息
		if (StringUtils.isNotBlank(json.getString("family_type"))) {
			StringBuilder family_type_bm = new StringBuilder();
			JSONArray family_type_extraArr = JSONObject.parseArray(json.getString("family_type"));
			if (family_type_extraArr != null && !family_type_extraArr.isEmpty()) {
				for (int i = 0; i < family_type_extraArr.size(); ++i) {
					StudentEconomicsDetail studentEconomicsDetail = new StudentEconomicsDetail();
					// Elements are cast to String, so the array must hold string codes.
					String family_type = (String) family_type_extraArr.get(i);
					if (StrUtil.isBlank(family_type)) {
						continue;
					}
					studentEconomicsDetail.setType("family_type");
					studentEconomicsDetail.setTypeNumber(family_type);
					//家庭类型为02或04时提取证明附件
					if ("02".equals(family_type) || "04".equals(family_type)) {
						String attachment = "family_type_" + family_type;
						if (StringUtils.isNotBlank(json.getString(attachment))) {
							// URLs and names come from the same array in the same order, so the
							// i-th name matches the i-th URL.
							studentEconomicsDetail.setProveAttachment(getAttachment(json, attachment).toString());
							studentEconomicsDetail.setAttachmentName(getAttachmentName(json, attachment).toString());
						}
					}
					studentEconomicsDetail.setIsDeleted(0);
					StudentEconomicsDetailList.add(studentEconomicsDetail);
					// The joined code list is rebuilt on each pass and stored each time, so the
					// final value holds every code. For example, ["01","02"] becomes "01,02".
					if (family_type_extraArr.size() == 1 || (i == family_type_extraArr.size() - 1)) {
						family_type_bm.append(family_type_extraArr.get(i));
					} else {
						family_type_bm.append(family_type_extraArr.get(i)).append(",");
					}
					studentEconomicsVO.setFamilyType(family_type_bm.toString());
				}
			}
		}
		//提取家庭基本状况入参信息
		if (StringUtils.isNotBlank(json.getString("family_basic_situation"))) {
			JSONArray family_basic_situation_extraArr = JSONObject.parseArray(json.getString("family_basic_situation"));
			if (family_basic_situation_extraArr != null && !family_basic_situation_extraArr.isEmpty()) {
				for (int i = 0; i < family_basic_situation_extraArr.size(); ++i) {
					StudentEconomicsDetail studentEconomicsDetail = new StudentEconomicsDetail();
					String family_basic_situation = (String) family_basic_situation_extraArr.get(i);
					studentEconomicsDetail.setType("family_basic_situation");
					studentEconomicsDetail.setTypeNumber(family_basic_situation);
					// Basic-situation attachments use a different key pattern,
					// family_basic_situation_fj_<code>, and are looked up for every code.
					String attachment = "family_basic_situation_fj_" + family_basic_situation;
					if (StringUtils.isNotBlank(json.getString(attachment))) {
						studentEconomicsDetail.setProveAttachment(getAttachment(json, attachment).toString());
						studentEconomicsDetail.setAttachmentName(getAttachmentName(json, attachment).toString());
					}
					//家庭基本状况若为残疾，对残疾情况进行映射
					if ("03".equals(family_basic_situation)) {
						if (StringUtils.isNotBlank(json.getString("disability_type"))) {
							JSONArray disability_type_extraArr = JSONObject.parseArray(json.getString("disability_type"));
							if (disability_type_extraArr != null && !disability_type_extraArr.isEmpty()) {
								StringBuilder disability_type = new StringBuilder();
								for (int j = 0; j < disability_type_extraArr.size(); ++j) {
									if (disability_type_extraArr.size() == 1 || (j == disability_type_extraArr.size() - 1)) {
										disability_type.append(disability_type_extraArr.get(j));
									} else {
										disability_type.append(disability_type_extraArr.get(j)).append(",");
									}
								}
								studentEconomicsDetail.setCondition(disability_type.toString());
							}
						}
					}
					//整理其他情况，映射
					if ("11".equals(family_basic_situation) || "14".equals(family_basic_situation)) {
						String situation = "family_basic_situation_" + family_basic_situation;
						studentEconomicsDetail.setCondition(json.getString(situation));
					}
					studentEconomicsDetail.setIsDeleted(0);
					StudentEconomicsDetailList.add(studentEconomicsDetail);
				}
			}
		}
		//提取其他情况入参信息
		if (StringUtils.isNotBlank(json.getString("family_other_situation"))) {
			// Each other-situation code takes its condition text from
			// family_other_situation_<code>, which is null when that key is absent.
			JSONArray family_other_situation_extraArr = JSONObject.parseArray(json.getString("family_other_situation"));
			if (family_other_situation_extraArr != null && !family_other_situation_extraArr.isEmpty()) {
				for (int i = 0; i < family_other_situation_extraArr.size(); ++i) {
					StudentEconomicsDetail studentEconomicsDetail = new StudentEconomicsDetail();
					String family_basic_situation = (String) family_other_situation_extraArr.get(i);
					studentEconomicsDetail.setType("family_other_situation");
					studentEconomicsDetail.setTypeNumber(family_basic_situation);
					String situation = "family_other_situation_" + family_basic_situation;
					studentEconomicsDetail.setCondition(json.getString(situation));
					studentEconomicsDetail.setIsDeleted(0);
					StudentEconomicsDetailList.add(studentEconomicsDetail);
				}
			}
		}
		// The detail list is attached even when empty, so callers always get a list rather than
		// null.
		studentEconomicsVO.setStudentEconomicsDetailList(StudentEconomicsDetailList);
		return studentEconomicsVO;
	}

	/**
	 * 将附件url拼接为字符串
	 */
	public StringBuilder getAttachment(JSONObject json, String attachment) {
		// Each array element must be an object with a url property. A missing key returns an empty
		// builder, and two files yield "u1,u2".
		JSONArray applyAnnex = json.getJSONArray(attachment);
		StringBuilder fileUrls = new StringBuilder();
		if (applyAnnex != null) {
			for (int i = 1; i <= applyAnnex.size(); ++i) {
				String url = applyAnnex.getJSONObject(i - 1).getString("url");
				if (applyAnnex.size() == 1 || (i == applyAnnex.size())) {
					fileUrls.append(url);
				} else {
					fileUrls.append(url).append(",");
				}
			}
		}
		return fileUrls;
	}

	// Mirrors getAttachment but reads the name property, producing names in the same order as the
	// URLs.
	public StringBuilder getAttachmentName(JSONObject json, String attachment) {
		JSONArray applyAnnex = json.getJSONArray(attachment);
		StringBuilder fileNames = new StringBuilder();
		if (applyAnnex != null) {
			for (int i = 1; i <= applyAnnex.size(); ++i) {
				String name = applyAnnex.getJSONObject(i - 1).getString("name");
				if (applyAnnex.size() == 1 || (i == applyAnnex.size())) {
					fileNames.append(name);
				} else {
					fileNames.append(name).append(",");
				}
			}
		}
		return fileNames;
	}

	@ApiLog("获取困难生的认定等级")
	@GetMapping("/getPovertyLevel")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "获取困难生的认定等级", notes = "传入studentNo,batchId")
	public R getPovertyLevel(String studentNo,Long batchId){
		LambdaQueryWrapper<Poverty> wrapper = Wrappers.<Poverty>lambdaQuery();
		//根据batchId获取批次
		SupportBatch supportBatch = supportBatchService.getOne(Wrappers.<SupportBatch>lambdaQuery().eq(SupportBatch::getId, batchId));
		StudentDTO studentDTO = studentClient.getStudentByNo(studentNo).getData();
		wrapper.eq(Poverty::getStudentId,studentDTO.getId());
		wrapper.eq(Poverty::getSchoolYear,supportBatch.getSchoolYear());
		//审批状态为11、12或1
		wrapper.and(vo -> vo.eq(Poverty::getApprovalStatus,"11").or().eq(Poverty::getApprovalStatus,"12").or().eq(Poverty::getApprovalStatus,"1"));
		// getOne returns null when no approved record exists, which the caller receives as empty
		// data.
		Poverty poverty = povertyService.getOne(wrapper);
		return R.data(poverty);
	}
	@ApiLog("获取困难生当前学年学期的认定信息")
	@GetMapping("/getStudentPovertyDetail")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "获取困难生当前学年学期的认定信息", notes = "")
	public R getStudentPovertyDetail(){
		// Delegates entirely to the service, which picks the student and the current year itself,
		// so no parameters are taken.
		return R.data(povertyService.getStudentPovertyDetailCurrentYear());
	}
}
