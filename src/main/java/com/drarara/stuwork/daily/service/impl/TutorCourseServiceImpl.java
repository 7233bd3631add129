/*
 * Pages and saves the course assignments of part-time tutors. Saving replaces the tutor's whole
 * set: every incoming row gets the tutor id, the tenant and the audit fields, all existing rows
 * for that tutor are deleted, and then the new list is batch-inserted.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.daily.entity.TutorCourse;
import com.drarara.stuwork.daily.mapper.TutorCourseMapper;
import com.drarara.stuwork.daily.service.ITutorCourseService;
import com.drarara.stuwork.daily.vo.TutorCourseVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.DateUtil;
import org.springframework.stereotype.Service;

/**
 * 兼职辅导员任课信息表 服务实现类
 *
 *
 */
@Service
public class TutorCourseServiceImpl extends BasicServiceImpl<TutorCourseMapper, TutorCourse> implements ITutorCourseService {
	@Override
	public IPage<TutorCourseVO> selectTutorCoursePage(IPage<TutorCourseVO> page, TutorCourseVO tutorCourse) {
		return page.setRecords(baseMapper.selectTutorCoursePage(page, tutorCourse));
	}

	@Override
	public boolean saveOrUpdateTutorCourse(List<TutorCourse> list, Long parttimeTutorId, BladeUser user) {
		// A missing tutor id, user or tenant, or an empty list, returns false before the delete
		// runs, so such a request leaves the existing courses in place.
		if (parttimeTutorId == null || user == null || StrUtil.isBlank(user.getTenantId())){
			return false;
		}
		if(list == null || list.isEmpty()){
			return false;
		}
		//填充数据
		list.forEach(entity -> {
			// Clearing the id makes every row insert as new rather than update, since the old rows
			// for this tutor are removed below.
			entity.setId(null);
			entity.setParttimeTutorId(parttimeTutorId);
			entity.setTenantId(user.getTenantId());
			entity.setIsDeleted(0);
			entity.setCreateTime(DateUtil.now());
			entity.setUpdateTime(DateUtil.now());
			entity.setCreateUser(user.getUserId());
			entity.setUpdateUser(user.getUserId());
		});
		//删除原本的任课信息
		baseMapper.delete(Wrappers.<TutorCourse>lambdaQuery()
			.eq(TutorCourse::getParttimeTutorId, parttimeTutorId)
		);
		// The old rows are matched on tutor id alone, so courses under that tutor id are removed
		// before the insert.
		return saveBatch(list);
	}
}
