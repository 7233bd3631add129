/*
 * Serves HTTP endpoints for a poverty-aid application workflow. Each endpoint resolves a student
 * number through the student client and returns R.fail on blank input or an unknown student. The
 * three GET endpoints return the student's family members with dictionary labels, the first
 * economics record, and the comma-joined names of the evaluation group for the student's class in
 * the current school year. The POST callback creates or updates a Poverty row keyed by the
 * workflow's process instance id. Public helpers build a StudentEconomicsVO with detail rows from
 * a JSON form and join attachment urls or names from JSON arrays; the only shared state is the
 * injected clients and services.
 */
package com.drarara.stuwork.support.api;

import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.entity.StudentEconomicsDetail;
import com.drarara.basedata.entity.StudentFamily;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.feign.IStudentEconomicsClient;
import com.drarara.basedata.feign.IStudentFamilyClient;
import com.drarara.basedata.vo.StudentEconomicsVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.entity.PovertyEvalGroup;
import com.drarara.stuwork.support.service.IPovertyEvalGroupService;
import com.drarara.stuwork.support.service.IPovertyEvalMemberService;
import com.drarara.stuwork.support.service.IPovertyService;
import com.drarara.stuwork.support.vo.PovertyEvalMemberVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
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
 * 贫困生流程接口
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/stuwork/support/flow/poverty")
@Api(value = "贫困生申请流程接口", tags = "贫困生申请流程接口")
public class ApiFlowPovertyController {


	private static final Logger log = LoggerFactory.getLogger(ApiFlowPovertyController.class);
	private IStudentClient studentClient;
	private IPovertyService povertyService;
	private IPovertyEvalGroupService povertyEvalGroupService;
	private IPovertyEvalMemberService povertyEvalMemberService;
	private IStudentFamilyClient studentFamilyClient;
	private ISchoolCalendarClient schoolCalendarClient;
	private IStudentEconomicsClient studentEconomicsClient;

	@ApiLog("获取学生家庭成员信息")
	@GetMapping("/getFamilyMember")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "获取学生家庭成员信息", notes = "传入studentNo")
	public R getFamilyMember(String studentNo) {
		if (StrUtil.isBlank(studentNo)) {
			return R.fail("studentNo不能为空");
		}

		// getData() may be null when the student number is unknown, which the check below turns
		// into a failure instead of a NullPointerException.
		StudentDTO studentByNo = studentClient.getStudentByNo(studentNo).getData();
		if (studentByNo == null || Func.isEmpty(studentByNo.getId())) {
			return R.fail("未获取到学生信息");
		}

		List<StudentFamily> studentFamilyList = studentFamilyClient.getStudentFamilyList(studentByNo.getId()).getData();
		if (studentFamilyList != null && !studentFamilyList.isEmpty()) {
			// Both dictionaries are looked up once per request, not once per family member.
			Map<String, String> health_conditionMap = DictCache.getKeyValueMap("health_condition");
			Map<String, String> family_relationshipMap = DictCache.getKeyValueMap("family_relationship");
			studentFamilyList.forEach(vo -> {
				// The stored code is replaced in place by its dictionary label; a code with no
				// dictionary entry becomes null, because Map.get returns null.
				vo.setRelationship(family_relationshipMap.get(vo.getRelationship()));
				vo.setHealth(health_conditionMap.get(vo.getHealth()));
			});
		}

		// An empty list is returned unchanged, and a null list from the client is returned as null
		// data rather than as a failure.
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

		// Only the first element of whatever list the client returns is sent back; with no records
		// the response carries null data.
		List<StudentEconomicsVO> studentEconomicsList = studentEconomicsClient.getStudentEconomicsList(studentByNo.getId()).getData();
		if (studentEconomicsList != null && !studentEconomicsList.isEmpty()) {
			return R.data(studentEconomicsList.get(0));
		} else {
			return R.data(null);
		}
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

		SchoolCalendar schoolCalendar = schoolCalendarClient.getNowSchoolTerm().getData();
		if (schoolCalendar == null) {
			return R.fail("未获取到当前学年");
		}
		StringBuilder povertyEvalMember = new StringBuilder();
		// Groups are matched on both the student's class id and the current school year, so a
		// group from an earlier year is not picked up.
		List<PovertyEvalGroup> povertyEvalGroupList = povertyEvalGroupService.list(Wrappers.<PovertyEvalGroup>lambdaQuery()
			.eq(PovertyEvalGroup::getClassId, studentByNo.getClassId())
			.eq(PovertyEvalGroup::getSchoolYear, schoolCalendar.getSchoolYear()));
		if (povertyEvalGroupList != null && !povertyEvalGroupList.isEmpty()) {
			// If several groups match, only the first one's members are used.
			List<PovertyEvalMemberVO> povertyEvalMemberVOList = povertyEvalMemberService.listVOByGroupId(povertyEvalGroupList.get(0).getId());
			if (povertyEvalMemberVOList != null && !povertyEvalMemberVOList.isEmpty()) {
				// The loop runs from one so that i equals the member count on the last pass; a
				// comma follows every name except the last. For example, three members A, B, C
				// give "A,B,C", and a single member gives just "A".
				for (int i = 1; i <= povertyEvalMemberVOList.size(); i++) {
					String name = povertyEvalMemberVOList.get(i - 1).getStuWorkName();
					if (povertyEvalMemberVOList.size() != 1) {
						if (i != povertyEvalMemberVOList.size()) {
							povertyEvalMember.append(name).append(",");
						} else {
							povertyEvalMember.append(name);
						}
					} else {
						povertyEvalMember.append(name);
					}
				}
			}

		}
		// With no group or no members, the builder stays empty and an empty value is returned
		// rather than a failure.
		return R.data(povertyEvalMember);
	}

	@ApiLog("贫困生流程回调接口")
	@PostMapping("/saveOrUpdate")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "贫困生流程回调接口", notes = "")
	public R saveOrUpdate(@RequestBody String params,@RequestParam String approvalStatus) {
		JSONObject json = JSONObject.parseObject(params);
		// fastjson's getString returns null for absent keys, so the blank check below also catches
		// missing keys.
		String flowId=json.getString("processInstanceId");
		String ffid=json.getString("ffid");
		String fid=json.getString("fid");
		String studentNo=json.getString("studentNo");
		String batchId=json.getString("batchId");
		String batchApproveStatus=json.getString("batchApproveStatus");

		// batchId and batchApproveStatus are not part of this check, so they may be null at this
		// point.
		if(StrUtil.hasBlank(studentNo,flowId,ffid,fid,approvalStatus)){
			return R.fail("学号,流程相关id,审批状态不能为空");
		}
		StudentDTO stu=studentClient.getStudentByNo(studentNo).getData();
		if (stu == null || Func.isEmpty(stu.getId())) {
			return R.fail("未获取到学生信息，请检查" + studentNo);
		}

		SchoolCalendar schoolCalendar = schoolCalendarClient.getNowSchoolTerm().getData();
		if (schoolCalendar == null) {
			return R.fail("未获取到当前学年");
		}
		boolean isSuccess=false;
		// The workflow's process instance id is the lookup key: an existing row is updated and a
		// missing one is created. MyBatis-Plus getOne with a single wrapper expects at most one
		// matching row.
		Poverty query = povertyService.getOne(Wrappers.<Poverty>lambdaQuery()
				.eq(Poverty::getFlowId,flowId)
		);
		if(query!=null){
			query.setApprovalStatus(approvalStatus);
			query.setBatchApproveStatus(batchApproveStatus);

			query.setApplyReason(json.getString("applyReason"));
			query.setPovertyLevel(json.getString("povertyLevel"));
			// The update user is the applying student's id, not the approver's.
			query.setUpdateUser(stu.getId());
			query.setUpdateTime(DateUtil.now());

			//审批意见，取最后一个非空节点的意见
			String batchApproveOpinion = "";
			// The opinion comes from key "yxfzrshyj", then "glycsshyj", then "glyshyj", and each
			// later non-blank value overwrites the earlier one. For example, "agree" under
			// yxfzrshyj and "ok" under glyshyj yield "ok".
			String yxfzrshyj = json.getString("yxfzrshyj");
			String glycsshyj = json.getString("glycsshyj");
			String glyfsshyj = json.getString("glyshyj");
			if (StringUtils.isNotBlank(yxfzrshyj)){
				batchApproveOpinion =yxfzrshyj;
			}
			if (StringUtils.isNotBlank(glycsshyj)){
				batchApproveOpinion=glycsshyj;
			}
			if (StringUtils.isNotBlank(glyfsshyj)){
				batchApproveOpinion=glyfsshyj;
			}

			//贫困等级，取最后一个非空节点的等级
			String povertyLevel = "";
			// The same overwrite order applies to levels: gly beats glycs, glycs beats xy, and xy
			// beats fdy. If all four are blank, povertyLevel stays an empty string.
			String povertyLevel_fdy = json.getString("povertyLevel_fdy");
			String povertyLevel_xy = json.getString("povertyLevel_xy");
			String povertyLevel_glycs = json.getString("povertyLevel_glycs");
			String povertyLevel_gly = json.getString("povertyLevel_gly");
			if (StringUtils.isNotBlank(povertyLevel_fdy))  {
				povertyLevel = povertyLevel_fdy;
			}
			if (StringUtils.isNotBlank(povertyLevel_xy))   {
				povertyLevel = povertyLevel_xy;
			}
			if (StringUtils.isNotBlank(povertyLevel_glycs)){
				povertyLevel = povertyLevel_glycs;
			}
			if (StringUtils.isNotBlank(povertyLevel_gly))  {
				povertyLevel = povertyLevel_gly;
			}

			// For status "99", the batch status is forced to "99" whatever batchApproveStatus was
			// posted, and the chosen opinion is stored.
			if ("99".equals(approvalStatus)){
				query.setBatchApproveStatus("99");
				query.setBatchApproveOpinion(batchApproveOpinion);  //批量审批意见
			}

			// For status "1", a non-blank node level replaces the level read from the
			// "povertyLevel" key above; a blank node level leaves that value in place.
			if ("1".equals(approvalStatus)&& StringUtils.isNotBlank(povertyLevel)){
				query.setPovertyLevel(povertyLevel);
			}

			isSuccess=true;
			// The stored approval status was set from approvalStatus above, so this branch runs
			// when the callback posts "2". It then writes the node level and opinion even when
			// they are empty strings, overriding the "povertyLevel" value set earlier.
			if ("2".equals(query.getApprovalStatus())){
				query.setBatchApproveStatus(batchApproveStatus);
				query.setPovertyLevel(povertyLevel);
				query.setBatchApproveOpinion(batchApproveOpinion);
			}

			if(isSuccess){
				// The flag returned to the caller reflects whether the row was actually updated.
				isSuccess=povertyService.updateById(query);
			}
			return R.status(isSuccess);
		}else{
			// A new row starts with the application data only. No poverty level or approval
			// opinion is set here; later callbacks with the same flowId fill those in through the
			// update branch.
			Poverty poverty=new Poverty();
			poverty.setStudentId(stu.getId());
			poverty.setSchoolYear(schoolCalendar.getSchoolYear());
			poverty.setApplyReason(json.getString("applyReason"));
			poverty.setFfid(ffid);
			poverty.setFlowId(flowId);
			poverty.setFid(fid);
			poverty.setApprovalStatus(approvalStatus);
			poverty.setBatchApproveStatus(batchApproveStatus);
			// batchId is not covered by the blank check, so a missing or non-numeric value makes
			// Long.valueOf throw NumberFormatException.
			poverty.setBatchId(Long.valueOf(batchId));
			poverty.setCreateUser(stu.getId());
			poverty.setCreateTime(DateUtil.now());
			poverty.setTenantId(stu.getTenantId());
			poverty.setIsDeleted(0);
			isSuccess=povertyService.save(poverty);
			return R.status(isSuccess);
		}
	}

	/**
	 * Builds an economics record and its detail rows for the current school year from flat JSON
	 * form fields. It does not save anything; the caller receives the VO.
	 */
	public StudentEconomicsVO getStudentEconomics(JSONObject json, StudentDTO stu,SchoolCalendar schoolCalendar) {
		StudentEconomicsVO studentEconomicsVO = new StudentEconomicsVO();
		studentEconomicsVO.setStudentId(stu.getId());
		studentEconomicsVO.setSchoolYear(schoolCalendar.getSchoolYear());
		// Integer.parseInt and new BigDecimal throw when a numeric field is absent or not a
		// number, so every numeric key must be present.
		studentEconomicsVO.setFamilyPopulation(Integer.parseInt(json.getString("familyPopulation")));
		studentEconomicsVO.setLaborForcePopulation(Integer.parseInt(json.getString("laborForcePopulation")));
		studentEconomicsVO.setUnemployedPopulation(Integer.parseInt(json.getString("unemployedPopulation")));
		studentEconomicsVO.setSupportPopulation(Integer.parseInt(json.getString("supportPopulation")));
		studentEconomicsVO.setFamilyAnnualIncome(Integer.parseInt(json.getString("familyAnnualIncome")));
		studentEconomicsVO.setPerCapitaAnnualIncome(new BigDecimal(json.getString("perCapitaAnnualIncome")));
		studentEconomicsVO.setPerCapitaMonthlyIncome(new BigDecimal(json.getString("perCapitaMonthlyIncome")));
		studentEconomicsVO.setFamilyIncomeType(json.getString("familyIncomeType"));
		// Any non-blank isTrue value counts as confirmed and is stored as "1"; blank or absent is
		// stored as "0".
		if (StringUtils.isNotBlank(json.getString("isTrue")))
			studentEconomicsVO.setIsTrue("1");
		else
			studentEconomicsVO.setIsTrue("0");
		studentEconomicsVO.setCreateUser(stu.getId());
		studentEconomicsVO.setCreateTime(DateUtil.now());
		studentEconomicsVO.setTenantId(stu.getTenantId());
		studentEconomicsVO.setIsDeleted(0);
		List<StudentEconomicsDetail> StudentEconomicsDetailList=new ArrayList<>();
		//family_type
		if (StringUtils.isNotBlank(json.getString("family_type"))){
			StringBuilder family_type_bm = new StringBuilder();
			// family_type holds a JSON array of code strings, and each non-blank code becomes one
			// detail row of type "family_type".
			JSONArray family_type_extraArr = JSONObject.parseArray(json.getString("family_type"));
			if (family_type_extraArr != null && !family_type_extraArr.isEmpty()) {
				for (int i=0;i<family_type_extraArr.size();i++) {
					StudentEconomicsDetail studentEconomicsDetail = new StudentEconomicsDetail();
					// Elements are cast to String, so a non-string element throws
					// ClassCastException.
					String family_type =(String)family_type_extraArr.get(i);
					if (!StrUtil.isBlank(family_type)){
						studentEconomicsDetail.setType("family_type");
						studentEconomicsDetail.setTypeNumber(family_type);
						if ("02".equals(family_type) || "04".equals(family_type)){
							//02传入的字段是family_type_02
							String attachment = "family_type_"+family_type;
							if (StringUtils.isNotBlank(json.getString(attachment))) {
								studentEconomicsDetail.setProveAttachment(getAttachment(json, attachment).toString());
								studentEconomicsDetail.setAttachmentName(getAttachmentName(json, attachment).toString());
							}
						}
						studentEconomicsDetail.setIsDeleted(0);

						StudentEconomicsDetailList.add(studentEconomicsDetail);
						// Whether to add a comma depends on the element's position in the array,
						// so ["01","02"] joins to "01,02". The joined string is rewritten into
						// familyType after every accepted code.
						if (family_type_extraArr.size() != 1) { //数组大小如果为1则不需要逗号
							if (i != family_type_extraArr.size() - 1) {
								family_type_bm.append((String) family_type_extraArr.get(i)).append(",");
							} else {
								family_type_bm.append((String)  family_type_extraArr.get(i));
							}
						} else {
							family_type_bm.append((String) family_type_extraArr.get(i));
						}
						studentEconomicsVO.setFamilyType(family_type_bm.toString());
					}
				}
			}
		}

		//家庭基本情况family_basic_situation
		if (StringUtils.isNotBlank(json.getString("family_basic_situation"))){
			// Each code becomes one detail row of type "family_basic_situation". Blank codes are
			// not skipped here, unlike family_type.
			JSONArray family_basic_situation_extraArr = JSONObject.parseArray(json.getString("family_basic_situation"));
			if (family_basic_situation_extraArr != null && !family_basic_situation_extraArr.isEmpty()) {
				for (int i = 0; i < family_basic_situation_extraArr.size(); i++) {
					StudentEconomicsDetail studentEconomicsDetail = new StudentEconomicsDetail();
					String family_basic_situation = (String) family_basic_situation_extraArr.get(i);
					studentEconomicsDetail.setType("family_basic_situation");
					studentEconomicsDetail.setTypeNumber(family_basic_situation);
					// The attachment key adds "_fj_", so code "03" reads its files from
					// "family_basic_situation_fj_03".
					String attachment = "family_basic_situation_fj_"+family_basic_situation;
					if (StringUtils.isNotBlank(json.getString(attachment))) {
						studentEconomicsDetail.setProveAttachment(getAttachment(json, attachment).toString());
						studentEconomicsDetail.setAttachmentName(getAttachmentName(json, attachment).toString());
					}

					//残疾人增加残疾个人细分类型
					if ("03".equals(family_basic_situation) && StringUtils.isNotBlank(json.getString("disability_type"))){
						JSONArray disability_type_extraArr = JSONObject.parseArray(json.getString("disability_type"));
						if (disability_type_extraArr != null && !disability_type_extraArr.isEmpty()) {
							StringBuilder disability_type = new StringBuilder();
							for (int j=0;j<disability_type_extraArr.size();j++) {
								if (disability_type_extraArr.size() != 1) { //数组大小如果为1则不需要逗号
									if (j != disability_type_extraArr.size() - 1) {
										disability_type.append((String) disability_type_extraArr.get(j)).append(",");
									} else {
										disability_type.append((String) disability_type_extraArr.get(j));
									}
								} else {
									disability_type.append((String) disability_type_extraArr.get(j));
								}
							}
							studentEconomicsDetail.setCondition(disability_type.toString());
						}
					}

					// Codes "11" and "14" take their condition text from the matching suffixed
					// key, such as "family_basic_situation_11". A condition set for "03" is not
					// affected because the codes differ.
					if ("11".equals(family_basic_situation) || "14".equals(family_basic_situation)) {
						String situation = "family_basic_situation_"+family_basic_situation;
						studentEconomicsDetail.setCondition(json.getString(situation));
					}

					studentEconomicsDetail.setIsDeleted(0);
					StudentEconomicsDetailList.add(studentEconomicsDetail);
				}
			}
		}

		//家庭其他情况family_other_situation
		if (StringUtils.isNotBlank(json.getString("family_other_situation"))){
			JSONArray family_other_situation_extraArr = JSONObject.parseArray(json.getString("family_other_situation"));
			if (family_other_situation_extraArr != null && !family_other_situation_extraArr.isEmpty()) {
				for (int i = 0; i < family_other_situation_extraArr.size(); i++) {
					StudentEconomicsDetail studentEconomicsDetail = new StudentEconomicsDetail();
					// Every other-situation code stores the free text from
					// "family_other_situation_<code>" as its condition, which is null when that
					// key is absent.
					String family_basic_situation = (String) family_other_situation_extraArr.get(i);
					studentEconomicsDetail.setType("family_other_situation");
					studentEconomicsDetail.setTypeNumber(family_basic_situation);

					String situation = "family_other_situation_"+family_basic_situation;
					studentEconomicsDetail.setCondition(json.getString(situation));

					studentEconomicsDetail.setIsDeleted(0);
					StudentEconomicsDetailList.add(studentEconomicsDetail);
				}
			}
		}

		studentEconomicsVO.setStudentEconomicsDetailList(StudentEconomicsDetailList);
		return studentEconomicsVO;
	}

	/**
	 * Expects the key to hold an array of objects and joins their "url" values with commas; an
	 * absent key gives an empty builder, and two entries with urls a and b give "a,b".
	 */
	public StringBuilder getAttachment (JSONObject json,String attachment) {
		JSONArray applyAnnex = json.getJSONArray(attachment);
		StringBuilder fileUrls= new StringBuilder();
		if (applyAnnex != null) {
			for (int i=1;i<=applyAnnex.size();i++) {
				String url = applyAnnex.getJSONObject(i - 1).getString("url");
				if (applyAnnex.size() != 1) { //数组大小如果为1则不需要逗号
					if (i != applyAnnex.size()) {
						fileUrls.append(url).append(",");
					} else {
						fileUrls.append(url);
					}
				} else {
					fileUrls.append(url);
				}
			}
		}
		return fileUrls;
	}

	/**
	 * Works like getAttachment but joins each object's "name" value. Called with the same key, the
	 * names line up in order with the urls.
	 */
	public StringBuilder getAttachmentName (JSONObject json,String attachment) {
		JSONArray applyAnnex = json.getJSONArray(attachment);
		StringBuilder fileNames= new StringBuilder();
		if (applyAnnex != null) {
			for (int i=1;i<=applyAnnex.size();i++) {
				String name = applyAnnex.getJSONObject(i - 1).getString("name");
				if (applyAnnex.size() != 1) { //数组大小如果为1则不需要逗号
					if (i != applyAnnex.size()) {
						fileNames.append(name).append(",");
					} else {
						fileNames.append(name);
					}
				} else {
					fileNames.append(name);
				}
			}
		}
		return fileNames;
	}
}
