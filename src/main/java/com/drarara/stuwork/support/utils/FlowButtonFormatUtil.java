/*
 * Puts approval buttons into a fixed order and maps the logged-in user's role to the display name
 * of their approval step. The step name comes either from fixed role rules or from a business
 * dictionary filtered by business id. The single enum constant is the only instance, and the
 * methods keep no state between calls.
 */
package com.drarara.stuwork.support.utils;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.entity.DictBiz;

/**
 * Enum singleton: callers use INSTANCE.
 */
public enum FlowButtonFormatUtil {

	/**
	 * 	返回一个单实例
	 */
	INSTANCE;

	/**
	 * 流程审批列表 按钮排序
	 * 重新构建json数组
	 * @return   [{"line":"通过"},{"line":"退回"},{"line":"不通过"}]
	 */
	public JSONArray formatButtonOrder(JSONArray unOrderedButtons){
		// Starts as a copy of the input, so any position left unassigned keeps the button that was
		// already there.
		JSONArray orderedButtons=new JSONArray(unOrderedButtons);
		for(int i=0;i<unOrderedButtons.size();i++){
			// Slot 0 takes approve or submit, slot 1 return or return-for-edit, slot 2 reject; if
			// two buttons match one slot, the later one wins. Example: [不通过, 通过, 退回] becomes [通过,
			// 退回, 不通过].
			if("通过".equals(unOrderedButtons.getJSONObject(i).getStr("line")) ||
					"提交".equals(unOrderedButtons.getJSONObject(i).getStr("line"))	)
				orderedButtons.set(0, unOrderedButtons.getJSONObject(i));
			else if("退回".equals(unOrderedButtons.getJSONObject(i).getStr("line"))
					|| "退回修改".equals(unOrderedButtons.getJSONObject(i).getStr("line")))
				orderedButtons.set(1, unOrderedButtons.getJSONObject(i));
			else
				if("不通过".equals(unOrderedButtons.getJSONObject(i).getStr("line")))
					orderedButtons.set(2, unOrderedButtons.getJSONObject(i));
		}
		return orderedButtons;
	}

	/**
	 * 获取当前审批节点名称
	 * @param evaluateProcess 评定流程
	 * @param currentUser  当前登录人
	 * @return 节点名称
	 */
	public String getCurrentTaskName(String evaluateProcess,BladeUser currentUser){
		String currentTaskName="";
		// Only the tutor and dept_manager roles get a name; any other role gets an empty string.
		if("tutor".equals(currentUser.getRoleName())){
			// Evaluation process "2" means the tutor nominates rather than reviews.
			if(StrUtil.isNotBlank(evaluateProcess) && "2".equals(evaluateProcess))
				currentTaskName="辅导员提名";
			else
				currentTaskName="辅导员审核";
		}else if("dept_manager".equals(currentUser.getRoleName())){
			currentTaskName="院系负责人审核";
		}
		return currentTaskName;
	}

	/**
	 * 根据不同业务获取审核人节点不同名称
	 * @param evaluateProcess 评定流程
	 * @param currentUser  当前登录人
	 * @param yyid  业务id
	 * @return 节点名称
	 */
	public String getCurrentTaskNameByYyid(String evaluateProcess,BladeUser currentUser,String yyid){
		String currentTaskName="";
		Map<String,String> dictBizMap=new HashMap<>();
		// Dictionary entries link a role to a step name; each entry's remark holds the business id
		// it belongs to.
		List<DictBiz> cacheList = DictBizCache.getList("flow_taskname_role");
		if(CollectionUtil.isNotEmpty(cacheList)){
			List<DictBiz> dictBizList = cacheList
				.stream()
				.filter(obj -> StrUtil.isNotEmpty(obj.getRemark()) && obj.getRemark().equals(yyid))
				.collect(Collectors.toList());
			if(dictBizList.size()>0){
				dictBizList.forEach(vo->{
					// A key such as "x:tutor" becomes "tutor", and "tutor" stays as is; in "a:b:c"
					// only "b" is kept.
					String[] dictKeyArr=vo.getDictKey().split(":");
					if(dictKeyArr.length>1){
						String dictKey=dictKeyArr[1].trim();
						vo.setDictKey(dictKey);
					}else{
						vo.setDictKey(dictKeyArr[0]);
					}
				});
				// Collectors.toMap throws IllegalStateException if two entries reduce to the same
				// role key.
				dictBizMap=dictBizList.stream().collect(Collectors.toMap(DictBiz::getDictKey,DictBiz::getDictValue));
			}
		}
		// An unknown role, or no dictionary entries for this business id, yields an empty string.
		if(CollectionUtil.isNotEmpty(dictBizMap) && dictBizMap.containsKey(currentUser.getRoleName())){
			currentTaskName=dictBizMap.get(currentUser.getRoleName());
		}
		return currentTaskName;
	}
}
