/*
 * Builds the technical position tree as nested maps by loading one level of rows per parent id and
 * recursing into each row. The caller's query object is reused, rewritten with each parent id in
 * turn.
 */
package com.drarara.stuwork.team.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.team.entity.TutorTechnicalPosition;
import com.drarara.stuwork.team.mapper.TutorTechnicalPositionMapper;
import com.drarara.stuwork.team.service.ITutorTechnicalPositionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springblade.core.mp.support.Condition;
import org.springframework.stereotype.Service;

/**
 * 辅导员专技岗位服务实现类
 *
 */
@Service
public class TutorTechnicalPositionServiceImpl extends ServiceImpl<TutorTechnicalPositionMapper, TutorTechnicalPosition> implements ITutorTechnicalPositionService {
	@Override
	public List<Map<String, Object>> list(TutorTechnicalPosition technicalPosition) {
		List<Map<String,Object>> returnResult = new ArrayList<>();
		Long parentId = technicalPosition.getParentId();
		// A null parentId starts the walk at the root level, stored as 0.
		if (parentId == null) {
			technicalPosition.setParentId(0L);
		}
		List<TutorTechnicalPosition> result = list(Condition.getQueryWrapper(technicalPosition));
		if(CollectionUtils.isNotEmpty(result)){
			for(int i=0;i<result.size();i++){
				Map<String,Object> map = new HashMap<>();
				Long id = result.get(i).getId();
				map.put("id",id);
				map.put("parentId",result.get(i).getParentId());
				map.put("label",result.get(i).getLabel());
				map.put("value",result.get(i).getValue());
				map.put("sort",result.get(i).getSort());
				// The same object is reused with this row's id, so the recursive call fetches
				// exactly the rows under it. For example, id 7 finds the rows whose parentId is 7.
				technicalPosition.setParentId(id);
				List<Map<String,Object>> childResult = list(technicalPosition);
				if(CollectionUtils.isNotEmpty(childResult)){
					map.put("children",childResult);
				}
				returnResult.add(map);
			}
		}else{
			// An empty level returns null, which the caller treats as "no children" and so adds no
			// children key.
			return null;
		}
		return returnResult;
	}
}
