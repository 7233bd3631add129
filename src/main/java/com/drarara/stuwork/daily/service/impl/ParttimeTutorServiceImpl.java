/*
 * Pages, loads and saves part-time tutor records together with their course rows. Page and detail
 * queries go through the mapper. setDictName then turns the school year, semester, approval status
 * and data source codes into display names from the base and dictionary caches, and detail reads
 * also attach the tutor's courses. saveOrUpdateParttimeTutor keeps only courses that have both a
 * code and a name and hands them to the course service under the tutor's id. It then updates or
 * inserts the tutor row, depending on whether the DTO carries an id.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.stuwork.daily.dto.ParttimeTutorDTO;
import com.drarara.stuwork.daily.entity.ParttimeTutor;
import com.drarara.stuwork.daily.entity.TutorCourse;
import com.drarara.stuwork.daily.mapper.ParttimeTutorMapper;
import com.drarara.stuwork.daily.service.IParttimeTutorService;
import com.drarara.stuwork.daily.service.ITutorCourseService;
import com.drarara.stuwork.daily.vo.ParttimeTutorVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;

@Service
public class ParttimeTutorServiceImpl extends BasicServiceImpl<ParttimeTutorMapper, ParttimeTutor> implements IParttimeTutorService {


	@Override
	public IPage<ParttimeTutorVO> selectParttimeTutorPage(IPage<ParttimeTutorVO> page, ParttimeTutorDTO parttimeTutor) {
		if(Objects.nonNull(parttimeTutor) && StrUtil.isNotBlank(parttimeTutor.getQueryKey())){
			// Turns the trimmed key into a LIKE pattern, so " li " becomes "%li%"; the caller's
			// DTO is changed in place.
			parttimeTutor.setQueryKey("%".concat(parttimeTutor.getQueryKey().trim()).concat("%"));
		}
		List<ParttimeTutorVO> parttimeTutorVOS = baseMapper.selectParttimeTutorPage(page, parttimeTutor);
		if(Objects.nonNull(parttimeTutorVOS) && !parttimeTutorVOS.isEmpty()){
			// Each row is decorated in place before the list is set as the page's records.
			parttimeTutorVOS.forEach(this::setDictName);
		}
		return page.setRecords(parttimeTutorVOS);
	}

	/**
	 * Fills the name fields from cached lookups; a null row is ignored, and a blank code leaves
	 * its name field unset.
	 */
	private void setDictName(ParttimeTutorVO entity) {
		if(Objects.isNull(entity)){
			return;
		}
		if(StrUtil.isNotBlank(entity.getSchoolYear())){
			entity.setSchoolYearName(BaseCache.getSchoolYearStrByCode(entity.getSchoolYear()));
		}
		if(StrUtil.isNotBlank(entity.getSemester())){
			entity.setSemesterName(DictCache.getValue("school_term",entity.getSemester()));
		}
		if(StrUtil.isNotBlank(entity.getApprovalStatus())){
			entity.setApprovalStatusName(DictBizCache.getValue("flow_approval_status",entity.getApprovalStatus()));
		}
		if(StrUtil.isNotBlank(entity.getDataSources())){
			entity.setDataSourcesName(DictBizCache.getValue("data_source",entity.getDataSources()));
		}
	}

	@Override
	public boolean saveOrUpdateParttimeTutor(ParttimeTutorDTO parttimeTutorDTO, BladeUser user) {
		if(Objects.isNull(parttimeTutorDTO)){
			return false;
		}
		// 课程 列表
		List<TutorCourse> tutorCourseList = parttimeTutorDTO.getTutorCourseList();
		List<TutorCourse> list = new ArrayList<>();
		if(Objects.nonNull(tutorCourseList) && !tutorCourseList.isEmpty()){
			for (TutorCourse tutorCourse : tutorCourseList) {
				// Rows with a blank code or name are dropped, so a list where every row is blank
				// leaves the stored courses untouched.
				if(StrUtil.hasBlank(tutorCourse.getCourseCode(),tutorCourse.getCourseName())){
					continue;
				}
				list.add(tutorCourse);
			}
		}
		// A non-null id means update; the courses are saved first against that existing id.
		if(Objects.nonNull(parttimeTutorDTO.getId())){
			// 修改
			if(!list.isEmpty()){
				// 保存课程列表
				iTutorCourseService.saveOrUpdateTutorCourse(list,parttimeTutorDTO.getId(),user);
			}
			ParttimeTutor parttimeTutor = Objects.requireNonNull(BeanUtil.copy(parttimeTutorDTO, ParttimeTutor.class));
			// Creation fields are cleared so that, under MyBatis-Plus's default non-null update
			// strategy, updateById keeps their stored values.
			parttimeTutor.setApplicationDate(null);
			parttimeTutor.setCreateTime(null);
			parttimeTutor.setCreateUser(null);
			return updateById(parttimeTutor);
		}
		// 新增
		ParttimeTutor parttimeTutor = Objects.requireNonNull(BeanUtil.copy(parttimeTutorDTO, ParttimeTutor.class));
		// The id is generated here, before the insert, so the course rows can be linked to the
		// tutor ahead of save.
		parttimeTutor.setId(IdWorker.getId());
		if(!list.isEmpty()){
			// 保存课程列表
			iTutorCourseService.saveOrUpdateTutorCourse(list,parttimeTutor.getId(),user);
		}
		// Update fields are cleared so a new row does not start with update values copied from the
		// DTO.
		parttimeTutor.setUpdateTime(null);
		parttimeTutor.setUpdateUser(null);
		return save(parttimeTutor);
	}

	@Override
	public ParttimeTutorVO getOneDetailById(Long id) {
		if(Objects.isNull(id)){
			return null;
		}
		ParttimeTutorVO one = baseMapper.getOneDetailById(id);
		// setDictName tolerates null, so it runs before the null check; the course list is loaded
		// only when a record was found.
		setDictName(one);
		if(Objects.nonNull(one)) {
			List<TutorCourse> list = iTutorCourseService.list(Wrappers.<TutorCourse>lambdaQuery().eq(TutorCourse::getParttimeTutorId, one.getId()));
			one.setTutorCourseList(list);
		}
		return one;
	}

	/**
	 * Course service, set once through the constructor and used by both save paths and the detail
	 * read.
	 */
	private ITutorCourseService iTutorCourseService;

	public ParttimeTutorServiceImpl(final ITutorCourseService iTutorCourseService) {
		this.iTutorCourseService = iTutorCourseService;
	}

}
