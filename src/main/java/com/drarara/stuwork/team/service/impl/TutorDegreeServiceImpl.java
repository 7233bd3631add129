/*
 * Builds the degree tree as nested maps of id, parentId, label, value and sort. list(TutorDegree)
 * defaults a null parent id to 0 so it starts at the roots, and queries the rows matching the
 * entity's set fields. It recurses on each row's id and adds a "children" entry when that call
 * returns rows.
 */
package com.drarara.stuwork.team.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.team.entity.TutorDegree;
import com.drarara.stuwork.team.mapper.TutorDegreeMapper;
import com.drarara.stuwork.team.service.ITutorDegreeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springblade.core.mp.support.Condition;
import org.springframework.stereotype.Service;

@Service
public class TutorDegreeServiceImpl extends ServiceImpl<TutorDegreeMapper, TutorDegree> implements ITutorDegreeService {

	@Override
	public List<Map<String, Object>> list(TutorDegree counsellorDegree) {
		// The passed entity is the query for every level and is changed along the way, so its
		// parentId ends at the last id visited.
		Long parentId = counsellorDegree.getParentId();
		List<Map<String, Object>> returnResult = new ArrayList<>();
		if (parentId == null) {
			counsellorDegree.setParentId(0L);
		}

		List<TutorDegree> result = this.list(Condition.getQueryWrapper(counsellorDegree));
		if (CollectionUtils.isNotEmpty(result)) {
			for (int i = 0; i < result.size(); i++) {
				Map<String, Object> map = new HashMap<>();
				Long id = result.get(i).getId();
				map.put("id", id);
				map.put("parentId", result.get(i).getParentId());
				map.put("label", result.get(i).getLabel());
				map.put("value", result.get(i).getValue());
				map.put("sort", result.get(i).getSort());

				// Set again before each recursion, so the next sibling's children are not looked
				// up under an id left by a nested call.
				counsellorDegree.setParentId(id);
				List<Map<String, Object>> childResult = this.list(counsellorDegree);
				if (CollectionUtils.isNotEmpty(childResult)) {
					map.put("children", childResult);
				}
				returnResult.add(map);
			}
			return returnResult;
		}
		// Returns null when there are no rows, which is why the caller checks the result before
		// adding "children".
		return null;
	}

}
