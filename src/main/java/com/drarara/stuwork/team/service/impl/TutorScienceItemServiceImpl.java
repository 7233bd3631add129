/*
 * Lists teacher research project rows page by page and returns aggregate rows for statistics. Both
 * methods turn the teacher name and project name filters into LIKE patterns before the mapper
 * runs.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorScienceItem;
import com.drarara.stuwork.team.mapper.TutorScienceItemMapper;
import com.drarara.stuwork.team.service.ITutorScienceItemService;
import com.drarara.stuwork.team.vo.TutorScienceItemVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;

/**
 * 辅导员科研实现类
 *
 */
@Service
public class TutorScienceItemServiceImpl extends BasicServiceImpl<TutorScienceItemMapper, TutorScienceItem> implements ITutorScienceItemService {

	/**
	 * Non-blank filters are changed in place on the given object, so "Li" becomes "%Li%". Calling
	 * this twice with the same object wraps the value again.
	 */
	@Override
	public IPage<TutorScienceItemVO> queryScienceItemList(IPage<TutorScienceItemVO> page, TutorScienceItemVO vo) {
		if (StrUtil.isNotBlank(vo.getTeacherName())){
			vo.setTeacherName("%" + vo.getTeacherName() + "%");
		}
		if (StrUtil.isNotBlank(vo.getProjectName())){
			vo.setProjectName("%" + vo.getProjectName() + "%");
		}
		// The mapper fills the rows for the requested page, and the page object is returned with
		// those rows set.
		List<TutorScienceItemVO> tutorScienceItemVOList=baseMapper.queryScienceItemList(page,vo);
		return page.setRecords(tutorScienceItemVOList);
	}

	/**
	 * Uses the same wrapping as the list query and returns the mapper's rows as they come.
	 */
	@Override
	public List<Map> staticScienceItemInfo(TutorScienceItemVO vo) {
		if (StrUtil.isNotBlank(vo.getTeacherName())){
			vo.setTeacherName("%" + vo.getTeacherName() + "%");
		}
		if (StrUtil.isNotBlank(vo.getProjectName())){
			vo.setProjectName("%" + vo.getProjectName() + "%");
		}
		return baseMapper.staticScienceItemInfo(vo);
	}
}
