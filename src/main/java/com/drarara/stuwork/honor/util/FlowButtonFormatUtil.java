/*
 * Helpers for an honor-title approval flow, reached through the single INSTANCE constant and
 * holding no state. One method reorders approval buttons by their "line" label. Two others read
 * the user's role name and, for department managers, fetch the team-manager record through the
 * Feign client to check whether its comma-separated identity includes "dept_xgb". The last decides
 * from the honor type's rank flag and the task name whether a grading step applies.
 */
package com.drarara.stuwork.honor.util;

import cn.hutool.json.JSONArray;

import com.drarara.stuwork.honor.vo.HonorTypeVO;
import com.drarara.stuwork.team.entity.TeamManager;
import com.drarara.stuwork.team.feign.ITeamManagerClient;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import jodd.util.StringUtil;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.Func;

public enum FlowButtonFormatUtil {

	INSTANCE;

	/**
	 * Moves the button whose "line" is "通过" to index 0, "退回" to index 1 and "不通过" to index 2; any
	 * other entry keeps its position unless one of those slots overwrites it. Example: for input
	 * [退回, 通过, 不通过], i=0 sets slot 1, i=1 sets slot 0 and i=2 sets slot 2, giving [通过, 退回, 不通过].
	 */
	public JSONArray formatButtonOrder(JSONArray unOrderedButtons)
	{
		JSONArray orderedButtons = new JSONArray(unOrderedButtons);
		for (int i = 0; i < unOrderedButtons.size();i++)
		{
			if("通过".equals(unOrderedButtons.getJSONObject(i).getStr("line")))
			{
				orderedButtons.set(0, unOrderedButtons.getJSONObject(i));
			}
			else if ("退回".equals(unOrderedButtons.getJSONObject(i).getStr("line")))
			{
				orderedButtons.set(1, unOrderedButtons.getJSONObject(i));
			}
			else if ("不通过".equals(unOrderedButtons.getJSONObject(i).getStr("line")))
			{
				orderedButtons.set(2, unOrderedButtons.getJSONObject(i));
			}
		}
		return orderedButtons;
	}
	/**
	 * Returns the task name for the user's role, or an empty string for any other role. Tutors,
	 * and department managers without "dept_xgb", take the first matching entry of nodeNames and
	 * otherwise fall back to a fixed default. Example: for ["学院团委审核", "院系负责人审核"], a department
	 * manager skips the first entry because it contains "团委".
	 */
	public String getCurrentTaskName (BladeUser currentUser, ITeamManagerClient teamManagerClient,
			List<String> nodeNames)
	{
		String currentTaskName = "";
		List<String> currentNodes = new ArrayList<>();
		if ("tutor".equals(currentUser.getRoleName()))
		{
			if (CollectionUtil.isNotEmpty(nodeNames)) {
				currentNodes = nodeNames.stream().filter(name -> name.contains("辅导员"))
						.collect(Collectors.toList());
			}
			if(CollectionUtil.isEmpty(currentNodes)) {
				currentTaskName = "辅导员审核";
			}
			else {
				currentTaskName = currentNodes.get(0);
			}
		}
		else if ("college_committee".equals(currentUser.getRoleName()))
		{
			currentTaskName = "学院团委审核";
		}
		else if ("dept_manager".equals(currentUser.getRoleName()))
		{
			R<TeamManager> teamManagerR = teamManagerClient.getTeamManagerByUserId(currentUser.getUserId());
			if(teamManagerR != null
					&& teamManagerR.getData() != null
					&& StringUtil.isNotBlank(teamManagerR.getData().getTeamIdentity())
					&& Func.toStrList(",", teamManagerR.getData().getTeamIdentity()).contains("dept_xgb"))
			{
				currentTaskName = "学工办审核";
			}
			else {
				if (CollectionUtil.isNotEmpty(nodeNames)) {
					currentNodes = nodeNames.stream()
							.filter(name -> (name.contains("学院") || name.contains("院系")) && !name.contains("团委"))
							.collect(Collectors.toList());
				}
				if(CollectionUtil.isEmpty(currentNodes)) {
					currentTaskName = "院系负责人审核";
				}
				else {
					currentTaskName = currentNodes.get(0);
				}
			}
		}
		return currentTaskName;
	}

	/**
	 * 判断是否为院系管理员
	 */
	public boolean isDeptManager(ITeamManagerClient teamManagerClient, BladeUser user) {
		// True only for role dept_manager when the "dept_xgb" identity is absent; a null response,
		// null data or blank identity also gives true. This is the same split that
		// getCurrentTaskName uses.
		if("dept_manager".equals(user.getRoleName())) {
			R<TeamManager> teamManagerR = teamManagerClient.getTeamManagerByUserId(user.getUserId());
			if (teamManagerR != null
					&& teamManagerR.getData() != null
					&& StringUtil.isNotBlank(teamManagerR.getData().getTeamIdentity())
					&& Func.toStrList(",", teamManagerR.getData().getTeamIdentity()).contains("dept_xgb")) {
				return false;
			}
			else {
				return true;
			}
		}
		else {
			return false;
		}
	}

	/**
	 * True only when isRank equals 1 and the task is one of the four preliminary or final review
	 * steps named below.
	 */
	public boolean getIsSetGradeNode(HonorTypeVO honorTypeVO, String taskName) {
		return Integer.valueOf("1").equals(honorTypeVO.getIsRank())
				&& ("校团委初审".equals(taskName) || "学生处初审".equals(taskName)
				|| "校团委终审".equals(taskName) || "学生处终审".equals(taskName));

	}
}
