/*
 * Exports student ID card reissue records and leave-and-return records to Excel, filtered by the
 * bound query DTO. Each endpoint loads view objects from its service, copies every one into the
 * matching template class, and adds the current approver for rows that carry a flow id.
 * getAssignee resolves that approver through FlowUtils for the current user, and the filled list
 * goes to ExcelExportUtils.exportData, which writes the response.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.json.JSONObject;

import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.daily.dto.LeaveAndBackDTO;
import com.drarara.stuwork.daily.dto.StucardReissueDTO;
import com.drarara.stuwork.daily.excel.template.LeaveAndBackTemplate;
import com.drarara.stuwork.daily.excel.template.StucardReissueTemplate;
import com.drarara.stuwork.daily.service.ILeaveAndBackService;
import com.drarara.stuwork.daily.service.IStucardReissueService;
import com.drarara.stuwork.daily.util.FlowUtils;
import com.drarara.stuwork.daily.vo.LeaveAndBackVO;
import com.drarara.stuwork.daily.vo.StucardReissueVO;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.StringUtil;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * excel 数据导出
 */
@Slf4j
@Controller
@RequestMapping("/exportData")
@PreAuth("permissionAll()")
@AllArgsConstructor
public class ExportExcelDataDailyController {

	/**
	 * Both services come in through the Lombok-generated constructor and are only read from.
	 */
	private IStucardReissueService stucardReissueService;
	private ILeaveAndBackService leaveAndBackService;


	/**
	 * 学生证补办信息导出
	 */
	@RequestMapping("/stucardReissue")
	public void stucardReissue(HttpServletRequest request, HttpServletResponse response, StucardReissueDTO stucardReissue) throws IOException {
		List<StucardReissueVO> list = stucardReissueService.selectStucardReissueList(stucardReissue);
		// Starts empty so that an empty or null query result still reaches the export call with a
		// list rather than null.
		List<StucardReissueTemplate> stucardReissueTemplateList = new ArrayList<>();
		if(CollectionUtil.isNotEmpty(list)){
			// Read once per export and shared by every row's approver lookup rather than fetched
			// per row.
			BladeUser user = SecureUtil.getUser();
			list.forEach(vo -> {
				// Fields are copied by matching property names; the approver name is not on the
				// view object and is filled separately.
				StucardReissueTemplate copy = BeanUtil.copy(vo, StucardReissueTemplate.class);
				// Rows without a flow id skip the lookup and keep whatever approver name the copy
				// produced.
				if(StringUtil.isNotBlank(vo.getFlowId())){
					// One lookup per row that has a flow id, so a list of 200 such rows makes 200
					// calls.
					String assignee = ExportExcelDataDailyController.this.getAssignee(user, vo.getFlowId());
					copy.setAssigneeName(assignee);
				}
				stucardReissueTemplateList.add(copy);
			});
		}
		ExcelExportUtils.exportData("学生证补办信息", new StucardReissueTemplate(), stucardReissueTemplateList, request, response);
	}

	/**
	 * 学生请假回校信息导出
	 */
	@RequestMapping("/leaveAndBack")
	public void leaveAndBack(HttpServletRequest request, HttpServletResponse response, LeaveAndBackDTO leaveAndBack) throws IOException {
		// Same flow as the card-reissue export, applied to leave-and-return records.
		List<LeaveAndBackVO> list = leaveAndBackService.selectLeaveAndBackList(leaveAndBack);
		List<LeaveAndBackTemplate> leaveAndBackTemplateList = new ArrayList<>();
		if(CollectionUtil.isNotEmpty(list)){
			BladeUser user = SecureUtil.getUser();
			list.forEach(vo -> {
				LeaveAndBackTemplate copy = BeanUtil.copy(vo, LeaveAndBackTemplate.class);
				// Only rows that carry a flow id get an approver name filled in.
				if(StringUtil.isNotBlank(vo.getFlowId())) {
					String assignee = ExportExcelDataDailyController.this.getAssignee(user, vo.getFlowId());
					copy.setAssigneeName(assignee);
				}
				leaveAndBackTemplateList.add(copy);});
		}
		ExcelExportUtils.exportData("学生请销假信息", new LeaveAndBackTemplate(), leaveAndBackTemplateList, request, response);
	}

	/**
	 * 获取办理人
	 */
	private String getAssignee(BladeUser user, String flowId) {
		// Defaults to an empty string, so a failed or negative lookup yields a blank cell instead
		// of null.
		String assignee = "";
		JSONObject json = FlowUtils.getAssigneeByProcessInstanceId(flowId, user);
		// Requires both a non-null response and a flag string equal to "true"; for example,
		// {"flag":"true","data":"X"} gives "X", while a flag of "false" or a null response leaves
		// "".
		if (json != null && "true".equals(json.getStr("flag"))) {
			assignee = json.getStr("data");
		}
		return assignee;
	}
}
