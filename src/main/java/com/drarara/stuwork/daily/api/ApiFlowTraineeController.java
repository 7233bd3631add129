/*
 * Saves a trainee member record from a workflow callback. The whole JSON body is mapped onto a
 * StudyMemberVO, and the outcome and education arrays become typed lists attached to it. The
 * member is stamped with the trainee status and the flow identifiers. Whether the service updates
 * an existing member or saves a new one depends on whether a row with the same flow id and trainee
 * status already exists.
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

@AllArgsConstructor
@RestController
@RequestMapping("/v1/event/stuwork/daily/flow/trainee")
@PreAuth("permissionAll()")
public class ApiFlowTraineeController {

	/**
	 * Receives the assembled VO, including both lists, for both the insert and the update path.
	 */
	private IStudyMemberService studyMemberService;

	/**
	 * One status value is written onto the member and also used as a lookup filter, so the lookup
	 * only matches records created as trainees.
	 */
	private static final String TRAINEE_STATUS = "02";


	// 实习人员
	@ApiLog("保存表单数据")
	@PostMapping("saveOrUpdate")
	@ApiOperation(value = "保存表单数据", notes = "JSON")
	public R<Boolean> saveOrUpdate(@RequestBody String params , @RequestParam String approvalStatus){
		JSONObject jsonObject = JSONObject.parseObject(params);
		// fastjson fills every VO property whose name matches a key in the body. The explicit
		// setters below then override the status and flow fields.
		StudyMemberVO traineeMember = (StudyMemberVO) jsonObject.toJavaObject(StudyMemberVO.class);
		String flowId = jsonObject.getString("processInstanceId");
		String ffid = jsonObject.getString("ffid");
		// 成果信息
		JSONArray outcomeInfoJA = jsonObject.getJSONArray("outcomeInfoList");
		// 教育信息
		JSONArray educationInfoJA = jsonObject.getJSONArray("educationInfoList");
		// Each array element is converted to its entity class by matching property names.
		List<OutcomeInfo> outcomeInfoList = outcomeInfoJA.toJavaList(OutcomeInfo.class);
		List<EducationInfo> educationInfoList = educationInfoJA.toJavaList(EducationInfo.class);
		// 成员状态
		traineeMember.setMemberStatus(TRAINEE_STATUS);
		traineeMember.setFlowId(flowId);
		traineeMember.setFfid(ffid);
		traineeMember.setApprovalStatus(approvalStatus);
		traineeMember.setEducationInfoList(educationInfoList);
		traineeMember.setOutcomeInfoList(outcomeInfoList);
		// The filter uses raw column names, so it depends on the table's column naming rather than
		// on entity getters.
		QueryWrapper<StudyMember> queryWrapper = new QueryWrapper<>();
		queryWrapper.eq("FLOW_ID",flowId);
		queryWrapper.eq("MEMBER_STATUS",TRAINEE_STATUS);
		// When a match exists, its id is copied onto the VO so the service updates that member.
		// Otherwise a new member is saved.
		int count  = studyMemberService.count(queryWrapper);
		if(count>0){
			traineeMember.setId(studyMemberService.getOne(queryWrapper).getId());
			return R.status(studyMemberService.updateStudyMemberVO(traineeMember));
		}else{
			return R.status(studyMemberService.saveStudyMemberVO(traineeMember));
		}
	}

}
