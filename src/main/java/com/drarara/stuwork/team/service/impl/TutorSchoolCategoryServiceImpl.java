/*
 * Builds the school category tree as nested maps by loading one level of rows at a time and
 * recursing into each row's children. The caller's query object is reused as the filter at every
 * level. Each node carries id, parentId, label, value and sort. A "children" key is added only
 * when a node has at least one child.
 */
package com.drarara.stuwork.team.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.team.entity.TutorSchoolCategory;
import com.drarara.stuwork.team.mapper.TutorSchoolCategoryMapper;
import com.drarara.stuwork.team.service.ITutorSchoolCategoryService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springblade.core.mp.support.Condition;
import org.springframework.stereotype.Service;

/**
 * 学校类别服务实现类
 *
 */
@Service
public class TutorSchoolCategoryServiceImpl extends ServiceImpl<TutorSchoolCategoryMapper, TutorSchoolCategory> implements ITutorSchoolCategoryService {
	@Override
	public List<Map<String, Object>> list(TutorSchoolCategory schoolCategory) {
		Long parentId = schoolCategory.getParentId();
		List<Map<String,Object>> returnResult = new ArrayList<>();
		// A missing parentId means the walk starts at the root level, which is stored as parent 0.
		if (parentId == null) {
			schoolCategory.setParentId(0L);
		}
		// The query conditions come from the object itself, so any other fields the caller set
		// also apply at every level.
		List<TutorSchoolCategory> result = list(Condition.getQueryWrapper(schoolCategory));
		if(CollectionUtils.isNotEmpty(result)){
			for(int i=0;i<result.size();i++){
				Map<String,Object> map = new HashMap<>();
				Long id = result.get(i).getId();
				map.put("id",id);
				map.put("parentId",result.get(i).getParentId());
				map.put("label",result.get(i).getLabel());
				map.put("value",result.get(i).getValue());
				map.put("sort",result.get(i).getSort());
				// The shared object is rewritten with this row's id before recursing. For example,
				// root id 1 then fetches the rows whose parentId is 1.
				schoolCategory.setParentId(id);
				List<Map<String,Object>> childResult = list(schoolCategory);
				if(CollectionUtils.isNotEmpty(childResult)){
					map.put("children",childResult);
				}
				returnResult.add(map);
			}
		}else{
			// An empty level returns null rather than an empty list, so a leaf's null result
			// leaves its map without a children key.
			return null;
		}
		return returnResult;
	}
}
