/*
 * Puts workflow action buttons into a fixed order and picks the current task name from the user's
 * role. Neither method keeps state, and the single enum constant is the only instance. Button
 * matching reads each entry's "line" value.
 */
package com.drarara.stuwork.support.utils;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;

import org.springblade.core.secure.BladeUser;

public enum FlowButtonFormatUtil {
	INSTANCE
	;

	/**
	 * 格式化返回按钮顺序
	 */
    public JSONArray formatButtonOrder(JSONArray unOrderedButtons) {
		// Slots 0 to 2 are overwritten by matching buttons, and other slots keep what the
		// constructor built. For example, [退回, 通过, 不通过] becomes [通过, 退回, 不通过] after the three
		// passes.
		JSONArray orderedButtons = new JSONArray(unOrderedButtons);
		for (int i = 0; i < unOrderedButtons.size(); i++) {
			if ("通过".equals(unOrderedButtons.getJSONObject(i).getStr("line"))
				|| "提交".equals(unOrderedButtons.getJSONObject(i).getStr("line"))) {
				orderedButtons.set(0, unOrderedButtons.getJSONObject(i));
			} else if ("退回".equals(unOrderedButtons.getJSONObject(i).getStr("line"))) {
				orderedButtons.set(1, unOrderedButtons.getJSONObject(i));
			} else if ("不通过".equals(unOrderedButtons.getJSONObject(i).getStr("line"))) {
				orderedButtons.set(2, unOrderedButtons.getJSONObject(i));
			}

		}
		return orderedButtons;
    }

	/**
	 * 根据当前用户角色获取当前任务名称
	 */
	public String getCurrentTaskName(String evaluateProcess, BladeUser currentUser) {
		String currentTaskName = "";

		// The role name must match exactly, so any other role returns the empty string.
		if ("tutor".equals(currentUser.getRoleName()) ) {
			// Only evaluateProcess "2" selects the nomination task; null, blank or any other value
			// selects the review task.
			if (StrUtil.isNotBlank(evaluateProcess) && "2".equals(evaluateProcess)) {
				currentTaskName = "辅导员提名";
			} else {
				currentTaskName = "辅导员审核";
			}
		} else if ("dept_manager".equals(currentUser.getRoleName())) {
			currentTaskName = "院系负责人审核";
		}

		return currentTaskName;
	}
}
