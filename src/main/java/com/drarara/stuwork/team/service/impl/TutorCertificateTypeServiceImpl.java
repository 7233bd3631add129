/*
 * Builds the certificate-type tree as nested maps of id, parentId, label, value and sort.
 * list(TutorCertificateType) starts from parent 0 when no parent id is given. It fetches the rows
 * matching the entity's set fields, then for each row recurses on that row's id to collect a
 * "children" list.
 */
package com.drarara.stuwork.team.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.team.entity.TutorCertificateType;
import com.drarara.stuwork.team.mapper.TutorCertificateTypeMapper;
import com.drarara.stuwork.team.service.ITutorCertificateTypeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springblade.core.mp.support.Condition;
import org.springframework.stereotype.Service;

@Service
public class TutorCertificateTypeServiceImpl extends ServiceImpl<TutorCertificateTypeMapper, TutorCertificateType> implements ITutorCertificateTypeService {

	@Override
	public List<Map<String, Object>> list(TutorCertificateType certificateType) {
		// The same entity object serves as the query at every level. Its parentId is overwritten
		// while walking and is left at the last id visited, and its other set fields filter each
		// level too.
		Long parentId = certificateType.getParentId();
		List<Map<String, Object>> returnResult = new ArrayList<>();
		if (parentId == null) {
			certificateType.setParentId(0L);
		}

		List<TutorCertificateType> result = this.list(Condition.getQueryWrapper(certificateType));
		if (CollectionUtils.isNotEmpty(result)) {
			for (int i = 0; i < result.size(); i++) {
				Map<String, Object> map = new HashMap<>();
				Long id = result.get(i).getId();
				map.put("id", id);
				map.put("parentId", result.get(i).getParentId());
				map.put("label", result.get(i).getLabel());
				map.put("value", result.get(i).getValue());
				map.put("sort", result.get(i).getSort());

				// Resetting parentId before each recursive call keeps siblings correct. With roots
				// 1 and 2, it is 1 while the children of 1 are fetched, then 2 for the children of
				// 2, whatever the nested calls left in it.
				certificateType.setParentId(id);
				List<Map<String, Object>> childResult = this.list(certificateType);
				// A leaf gets no "children" key, since the recursive call returns null when it
				// finds no rows.
				if (CollectionUtils.isNotEmpty(childResult)) {
					map.put("children", childResult);
				}
				returnResult.add(map);
			}
			return returnResult;
		}
		// Returns null, not an empty list, when nothing matches.
		return null;
	}

}
