/*
 * Saves an expert member submitted through a workflow, together with its outcome and education
 * lists, keyed on the process instance id. saveOrUpdate maps the body onto a StudyMemberVO and
 * marks it with the expert status. It then either updates the member already stored for that flow
 * and status or saves a new one, using the service's VO-level save and update methods.
 */
package com.drarara.stuwork.daily.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.drarara.stuwork.daily.entity.EducationInfo;
import com.drarara.stuwork.daily.entity.OutcomeInfo;
import com.drarara.stuwork.daily.entity.StudyMember;
import com.drarara.stuwork.daily.service.IStudyMemberService;
import com.drarara.stuwork.daily.vo.StudyMemberVO;

import io.swagger.annotations.ApiOperation;

import java.util.List;

import lombok.AllArgsConstructor;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * flow流程接口-专家成员
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/v1/event/stuwork/daily/flow/expert")
@PreAuth("permissionAll()")
public class ApiFlowExpertController {

	private IStudyMemberService studyMemberService;

	/**
	 * This status is written on every saved expert and is also used to find an existing record, so
	 * the write and the lookup stay consistent.
	 */
	private static final String EXPORT_STATUS = "01";

	/**
	 * 保存表单数据
	 * @param params 表单数据
	 * @return 保存结果
	 */
	@ApiLog("保存表单数据")
	@PostMapping(value = "saveOrUpdate")
	@ApiOperation(value = "保存表单数据", notes = "JSON")
	public R<Boolean> saveOrUpdate(@RequestBody String params, @RequestParam String approvalStatus) {
		JSONObject jsonObject = JSONObject.parseObject(params);
		// The whole body is bound to the VO first; flow id, ffid and the two lists are then set
		// explicitly from their own keys.
		StudyMemberVO expertMember = jsonObject.toJavaObject(StudyMemberVO.class);
		String flowId = jsonObject.getString("processInstanceId");
		String ffid = jsonObject.getString("ffid");
		JSONArray outcomeInfoJA = jsonObject.getJSONArray("outcomeInfoList");
		JSONArray educationInfoJA = jsonObject.getJSONArray("educationInfoList");
		// Both outcomeInfoList and educationInfoList are expected as arrays in the body, since
		// they are converted directly.
		List<OutcomeInfo> outcomeInfoList = outcomeInfoJA.toJavaList(OutcomeInfo.class);
		List<EducationInfo> educationInfoList = educationInfoJA.toJavaList(EducationInfo.class);

		expertMember.setMemberStatus(EXPORT_STATUS);
		expertMember.setFlowId(flowId);
		expertMember.setFfid(ffid);
		expertMember.setApprovalStatus(approvalStatus);
		expertMember.setEducationInfoList(educationInfoList);
		expertMember.setOutcomeInfoList(outcomeInfoList);

		QueryWrapper<StudyMember> queryWrapper = new QueryWrapper<>();
		queryWrapper.eq("FLOW_ID", flowId);
		queryWrapper.eq("MEMBER_STATUS", EXPORT_STATUS);
		// Existence is checked by flow id and expert status together, so a member stored under the
		// same flow with a different status does not count.
		int count = studyMemberService.count(queryWrapper);
		if(count>0){
			// Copying the stored id onto the VO makes the service update that member instead of
			// inserting a new one.
			expertMember.setId(studyMemberService.getOne(queryWrapper).getId());
			return R.status(studyMemberService.updateStudyMemberVO(expertMember));
		} else{
			return R.status(studyMemberService.saveStudyMemberVO(expertMember));
		}
	}

}
