/*
 * Serves teacher leave records on top of the generic base service. The two query methods first
 * rewrite the filter object in place, turning the keyword into a LIKE pattern and a date pair into
 * whole-day bounds, and then share one mapper query. The two batch methods load each id, act only
 * when its status codes allow, and report success and failure counts in a message instead of
 * failing the call.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.TeacherLeave;
import com.drarara.stuwork.daily.mapper.TeacherLeaveMapper;
import com.drarara.stuwork.daily.service.ITeacherLeaveService;
import com.drarara.stuwork.daily.vo.TeacherLeaveVO;

import java.sql.Date;
import java.util.Collections;
import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 教师外出请假记录表 服务实现类
 *
 *
 */
@Service
public class TeacherLeaveServiceImpl extends BasicServiceImpl<TeacherLeaveMapper, TeacherLeave> implements ITeacherLeaveService {
	@Override
	public IPage<TeacherLeaveVO> selectTeacherLeavePage(IPage<TeacherLeaveVO> page, TeacherLeaveVO teacherLeave) {
		// The filter VO is mutated, so the mapper receives the keyword wrapped in percent signs
		// for a substring match.
		if(StrUtil.isNotBlank(teacherLeave.getQueryKey())){
			teacherLeave.setQueryKey("%" + teacherLeave.getQueryKey() + "%");
		}
		if(teacherLeave.getTime() != null && teacherLeave.getTime().length > 0) {
			/* 添加审核时间范围 */
			String[] time = teacherLeave.getTime();
			// Date.valueOf needs yyyy-mm-dd text in time[0] and time[1]; for days d1 and d2 the
			// range runs from the start of d1 to the last millisecond of d2.
			teacherLeave.setStartTime(DateUtil.beginOfDay(Date.valueOf(time[0])));
			teacherLeave.setEndTime(DateUtil.endOfDay(Date.valueOf(time[1])));
		}
		return page.setRecords(baseMapper.selectTeacherLeavePage(page, teacherLeave));
	}

	@Override
	public List<TeacherLeaveVO> selectTeacherLeaveList(TeacherLeaveVO teacherLeave) {
		if(StrUtil.isNotBlank(teacherLeave.getQueryKey())){
			teacherLeave.setQueryKey("%" + teacherLeave.getQueryKey() + "%");
		}
		if(teacherLeave.getTime() != null && teacherLeave.getTime().length > 0) {
			/* 添加审核时间范围 */
			String[] time = teacherLeave.getTime();
			teacherLeave.setStartTime(DateUtil.beginOfDay(Date.valueOf(time[0])));
			teacherLeave.setEndTime(DateUtil.endOfDay(Date.valueOf(time[1])));
		}
		// The same paged mapper query is reused with a null page, so the full filtered result
		// comes back unpaged.
		return baseMapper.selectTeacherLeavePage(null, teacherLeave);
	}

	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0, cntFail = 0;
		for (Long id : ids) {
			TeacherLeave teacherLeave = getById(id);
			// Only records with approval status code "1" are deleted; missing ids and any other
			// status count as failures.
			if (teacherLeave == null || !"1".equals(teacherLeave.getApprovalStatus())) {
				cntFail++;
				continue;
			}
			deleteById(id);
			cntSuccess++;
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "教师外出请假为审核中时，不可删除"));
	}

	/**
	 *    批量销假操作
	 *    不通过和已经销假了的 记录不可销假
	 */
	@Override
	public R backByIds(List<Long> ids) {
		int cntSuccess = 0, cntFail = 0;
		for (Long id : ids) {
			TeacherLeave teacherLeave = getById(id);
			// A record is marked back only if it exists, has is-back code "0" and approval status
			// "1"; anything else counts as a failure.
			if (teacherLeave == null || !"0".equals(teacherLeave.getIsBack()) || !"1".equals(teacherLeave.getApprovalStatus())) {
				cntFail++;
				continue;
			}
			// Each eligible id goes to the mapper alone, so ineligible ids in the same request are
			// left untouched.
			baseMapper.backByIds(Collections.singletonList(id));
			cntSuccess++;
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "教师外出请假不通过或已经销假时，不可销假"));
	}

	@Transactional
	boolean deleteById(Long id) {
		return removeById(id);
	}

}
