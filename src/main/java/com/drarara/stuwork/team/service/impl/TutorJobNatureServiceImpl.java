/*
 * Builds the job-nature option tree and turns stored values into their labels. list queries rows
 * whose parent id matches, then recurses once per row with that row's id as the parent, nesting
 * non-empty child lists under "children". queryLabel looks up each comma-separated value and joins
 * the labels it finds with "/".
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.team.entity.TutorJobNature;
import com.drarara.stuwork.team.mapper.TutorJobNatureMapper;
import com.drarara.stuwork.team.service.ITutorJobNatureService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.springblade.core.mp.support.Condition;
import org.springframework.stereotype.Service;

/**
 * 辅导员工作性质 服务实现类
 *
 */
@Service
public class TutorJobNatureServiceImpl extends ServiceImpl<TutorJobNatureMapper, TutorJobNature> implements ITutorJobNatureService {

	@Override
	public List<Map<String, Object>> list(TutorJobNature jobNature) {
		Long parentId = jobNature.getParentId();
		List<Map<String, Object>> returnResult = new ArrayList<>();
		// A missing parent id means start at the roots, which are stored with parent 0.
		if(parentId==null){
			jobNature.setParentId(0L);
		}
		List<TutorJobNature> result = list(Condition.getQueryWrapper(jobNature));
		if(CollectionUtils.isNotEmpty(result)){
			for(int i=0;i<result.size();i++){
				Map<String, Object> map = new HashMap<>();
				Long id = result.get(i).getId();
				map.put("id",id);
				map.put("parentId",result.get(i).getParentId());
				map.put("label",result.get(i).getLabel());
				map.put("value",result.get(i).getValue());
				map.put("sort",result.get(i).getSort());
				// The same query object serves every level, so its other fields filter children
				// too; setting parentId before each recursive call keeps siblings correct.
				// Example: roots 1 and 2, where 1 has child 3, give [{id 1, children [{id 3}]},
				// {id 2}].
				jobNature.setParentId(id);
				List<Map<String, Object>> childResult = list(jobNature);
				if(CollectionUtils.isNotEmpty(childResult)){
					map.put("children",childResult);
				}
				returnResult.add(map);
			}
		}else{
			// An empty level returns null, which is why leaves carry no "children" key.
			return null;
		}
		return returnResult;
	}

	@Override
	public String queryLabel(String values) {
		String label="";
		if(StrUtil.isNotBlank(values)){
			String[] valueArr = values.split(",");
			TutorJobNature jobNature = new TutorJobNature();
			for(int i=0;i<valueArr.length;i++){
				jobNature.setValue(valueArr[i]);
				// Values with no matching row are skipped; "a,b" with labels X and Y gives "X/Y",
				// and blank input gives "".
				TutorJobNature entity = getOne(Condition.getQueryWrapper(jobNature));
				if(ObjectUtil.isNotEmpty(entity)){
					label += entity.getLabel()+"/";
				}
			}
			if(label.endsWith("/")){
				label = label.substring(0,label.length()-1);
			}
		}
		return label;
	}
}
