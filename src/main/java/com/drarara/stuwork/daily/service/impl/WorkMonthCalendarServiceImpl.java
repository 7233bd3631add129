/*
 * Handles a teacher's monthly work-calendar entries: listing them, creating or updating an entry
 * under a duplicate check, deleting by id, and listing tutors' work by month. The list defaults to
 * the logged-in teacher. Submitting stamps the logged-in teacher and the current month onto the
 * entry. It then runs the same mapper query the list uses, and any match found serves as the
 * duplicate check.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.WorkMonthCalendar;
import com.drarara.stuwork.daily.mapper.WorkMonthCalendarMapper;
import com.drarara.stuwork.daily.service.IWorkMonthCalendarService;
import com.drarara.stuwork.daily.vo.WorkMonthCalendarVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 工作日历内容 服务实现类
 *
 */
@Service
public class WorkMonthCalendarServiceImpl extends BasicServiceImpl<WorkMonthCalendarMapper, WorkMonthCalendar> implements IWorkMonthCalendarService {

	@Override
	public IPage<WorkMonthCalendarVO> selectWorkMonthCalendarPage(IPage<WorkMonthCalendarVO> page, WorkMonthCalendarVO workMonthCalendar) {
		if (StrUtil.isNotBlank(workMonthCalendar.getQueryKey())) {
			workMonthCalendar.setQueryKey("%" + workMonthCalendar.getQueryKey() + "%");
		}
		// Without a teacher id, the list falls back to the logged-in user's entries.
		if (Func.isEmpty(workMonthCalendar.getTeacherId())) {
			workMonthCalendar.setTeacherId(AuthUtil.getUserId());
		}
		return page.setRecords(baseMapper.selectWorkMonthCalendarPage(page, workMonthCalendar));
	}

	@Override
	public R submitWorkMonthCalendar(WorkMonthCalendarVO workMonthCalendar) {
		BladeUser user = AuthUtil.getUser();
		// A missing user, or a user id of -1, is refused before any query or write.
		if (user == null || user.getUserId().toString().equals("-1")) {
			return R.fail("未获取到用户!");
		}
		workMonthCalendar.setTeacherId(user.getUserId());
		// The month is reset to the current one on updates as well.
		workMonthCalendar.setCreateMonth(DateUtil.format(DateUtil.now(), "yyyy-MM"));
		// A null page gives every match rather than one page.
		List<WorkMonthCalendarVO> list = baseMapper.selectWorkMonthCalendarPage(null, workMonthCalendar);
		if (Func.isEmpty(workMonthCalendar.getId())) {
			if (CollectionUtil.isNotEmpty(list)) {
				return R.fail("工作名称已存在,不可重复创建!");
			} else {
				// New entries start with status "01".
				workMonthCalendar.setStatus("01");
				return R.status(save(workMonthCalendar));
			}
		}
		// For an update, only matches with another id count, so an entry can be saved again under
		// its own name.
		int count = (int) list.stream().filter(obj -> !obj.getId().equals(workMonthCalendar.getId())).count();
		if(count > 0) {
			return R.fail("工作名称已存在,不可重复创建!");
		}
		return R.status(updateById(workMonthCalendar));
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deleteById(Long id) {
		return removeById(id);
	}

	@Override
	public IPage<WorkMonthCalendarVO> getTutorWorkByMonth(IPage<WorkMonthCalendarVO> page, WorkMonthCalendarVO workMonthCalendarVO) {
		// A blank class-teacher type defaults to "16".
		if(StrUtil.isBlank(workMonthCalendarVO.getClassTeacherType())){
			workMonthCalendarVO.setClassTeacherType("16");
		}
		List<WorkMonthCalendarVO> list = baseMapper.getTutorWorkByMonth(page, workMonthCalendarVO);
		return page.setRecords(list);
	}
}
