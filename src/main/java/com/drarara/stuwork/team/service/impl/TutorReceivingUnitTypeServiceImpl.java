/*
 * Builds the receiving-unit-type option tree: a missing parent id defaults to 0 for the roots,
 * each node costs one query, the method recurses with each row's id as the parent, and non-empty
 * child lists are stored under "children".
 */
package com.drarara.stuwork.team.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.team.entity.TutorReceivingUnitType;
import com.drarara.stuwork.team.mapper.TutorReceivingUnitTypeMapper;
import com.drarara.stuwork.team.service.ITutorReceivingUnitTypeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springblade.core.mp.support.Condition;
import org.springframework.stereotype.Service;

/**
 * 前端选择接收单位类别 服务实现类
 *
 */
@Service
public class TutorReceivingUnitTypeServiceImpl extends ServiceImpl<TutorReceivingUnitTypeMapper, TutorReceivingUnitType> implements ITutorReceivingUnitTypeService {

	@Override
	public List<Map<String, Object>> list(TutorReceivingUnitType receivingUnitType) {
		Long parentId = receivingUnitType.getParentId();
		List<Map<String, Object>> returnResult = new ArrayList<>();
		if(parentId==null){
			receivingUnitType.setParentId(0L);
		}
		List<TutorReceivingUnitType> result = list(Condition.getQueryWrapper(receivingUnitType));
		if(CollectionUtils.isNotEmpty(result)){
			for(int i=0;i<result.size();i++){
				Map<String, Object> map = new HashMap<>();
				Long id = result.get(i).getId();
				map.put("id",id);
				map.put("parentId",result.get(i).getParentId());
				map.put("label",result.get(i).getLabel());
				map.put("value",result.get(i).getValue());
				map.put("sort",result.get(i).getSort());
				// The shared query object's parentId is reset before each recursive call, so its
				// other fields filter every level.
				receivingUnitType.setParentId(id);
				List<Map<String, Object>> childResult = list(receivingUnitType);
				if(CollectionUtils.isNotEmpty(childResult)){
					map.put("children",childResult);
				}
				returnResult.add(map);
			}
		}else{
			// No rows yields null, so leaf nodes get no "children" entry and an unmatched top
			// level returns null.
			return null;
		}
		return returnResult;
	}
}
