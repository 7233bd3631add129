/*
 * Returns the direct children of one parent in the major table, defaulting to the roots (parent 0)
 * when no parent id is given; any other fields set on the argument act as extra filters.
 */
package com.drarara.stuwork.team.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.team.entity.TutorMajor;
import com.drarara.stuwork.team.mapper.TutorMajorMapper;
import com.drarara.stuwork.team.service.ITutorMajorService;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springblade.core.mp.support.Condition;
import org.springframework.stereotype.Service;

/**
 * 专业信息 服务实现类
 *
 */
@Service
public class TutorMajorServiceImpl extends ServiceImpl<TutorMajorMapper, TutorMajor> implements ITutorMajorService {

	@Override
	public List<TutorMajor> list(TutorMajor major) {
		Long parentId = major.getParentId();
		if(parentId==null){
			major.setParentId(0L);
		}
		List<TutorMajor> result = list(Condition.getQueryWrapper(major));
		if(CollectionUtils.isNotEmpty(result)){
			return result;
		}else{
			// An empty match returns null rather than an empty list.
			return null;
		}
	}

}
