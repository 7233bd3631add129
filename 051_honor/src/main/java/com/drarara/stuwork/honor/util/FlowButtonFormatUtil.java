/*
 * Helpers for approval-flow screens. One reorders a JSON array of flow buttons by their line
 * label, one maps the current user's role name to a review-step name, and one decides whether a
 * step is where a rank is set. The methods share no state and read only their arguments.
 */
package com.drarara.stuwork.honor.util;

import cn.hutool.json.JSONArray;

import com.drarara.stuwork.honor.vo.HonorTypeVO;

import org.springblade.core.secure.BladeUser;

/**
 * Description: 流程规范化按钮工具类
 */
public enum FlowButtonFormatUtil {
	/**
	 * 实例化
	 */
	INSTANCE;

	/**
	 * 格式化流程按钮顺序为规定的顺序
	 * @param unOrderedButtons
	 * @return
	 */
	public JSONArray formatButtonOrder(JSONArray unOrderedButtons) {
		// The copy keeps the input order, and matching labels are written into slots 0, 1 and 2.
		// For example, [不通过, 通过, 退回] passes through [不通过, 通过, 不通过] and [通过, 通过, 不通过] to end as
		// [通过, 退回, 不通过].
		JSONArray orderedButtons = new JSONArray(unOrderedButtons);
		for(int i = 0; i < unOrderedButtons.size(); i++) {
			if("通过".equals(unOrderedButtons.getJSONObject(i).getStr("line"))) {
				orderedButtons.set(0, unOrderedButtons.getJSONObject(i));
			} else if("退回".equals(unOrderedButtons.getJSONObject(i).getStr("line"))) {
				orderedButtons.set(1, unOrderedButtons.getJSONObject(i));
			} else if("不通过".equals(unOrderedButtons.getJSONObject(i).getStr("line"))) {
				orderedButtons.set(2, unOrderedButtons.getJSONObject(i));
			}
		}
		return orderedButtons;
	}

	/**
	 * 根据当前用户信息获取当前节点名称
	 * @param currentUser 当前用户信息
	 * @return
	 */
	public String getCurrentTaskName(BladeUser currentUser) {
		// Roles other than the three listed give an empty string, and a null user throws on the
		// first getRoleName call.
		String currentTaskName = "";
		if("tutor".equals(currentUser.getRoleName())) {
			currentTaskName = "辅导员审核";
		} else if("college_committee".equals(currentUser.getRoleName())) {
			currentTaskName = "学院团委审核";
		} else if("dept_manager".equals(currentUser.getRoleName())) {
			currentTaskName = "院系负责人审核";
		}
		return currentTaskName;
	}

	/**
	 * 判断是否是设置等级的节点
	 * @param honorTypeVO 荣誉类型
	 * @param taskName 当前节点
	 * @return
	 */
	public boolean getIsSetGradeNode(HonorTypeVO honorTypeVO, String taskName) {
		// True only when isRank equals 1 and the step name is one of the four first-review or
		// final-review steps.
		return Integer.valueOf("1").equals(honorTypeVO.getIsRank()) && ("校团委初审".equals(taskName) || "学生处初审".equals(taskName)
			|| "校团委终审".equals(taskName) || "学生处终审".equals(taskName));
	}

}
