/*
 * Service for career records covering three modules: administrative posts, technical posts and
 * work history. update follows one path for all three. It checks the id, then that the record
 * exists, then that the module flag is not blank, saves an update-log entry naming the module and
 * the current user, and writes the record inside one transaction. Each module also has a paged
 * query and a summary query. Both wrap the module's non-blank text filters in % on the caller's vo
 * before passing it to the mapper.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorCareer;
import com.drarara.stuwork.team.entity.TutorUpdateLog;
import com.drarara.stuwork.team.mapper.TutorCareerMapper;
import com.drarara.stuwork.team.service.ITutorCareerService;
import com.drarara.stuwork.team.service.ITutorUpdateLogService;
import com.drarara.stuwork.team.vo.TutorCareerVO;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 辅导员职业发展服务实现类
 */
@Service
public class TutorCareerServiceImpl extends BasicServiceImpl<TutorCareerMapper, TutorCareer> implements ITutorCareerService {

	/**
	 * Log service supplied by the constructor and used only by update.
	 */
	private ITutorUpdateLogService counsellorUpdateLogService;


	/**
	 * Rollback on any Exception ties the log row to the record write: if updateById fails, the
	 * saved log row is undone too.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean update(TutorCareer tutorCareer) {
		String moduleFlag = tutorCareer.getModuleFlag();
		Long id = tutorCareer.getId();
		if (id == null) throw new ServiceException("入参主键id不能为空！");

		// Existence check only; because it runs before the blank-flag check, a bad id with a blank
		// flag reports the missing record.
		TutorCareer tutorCareer1 = this.getById(id);
		if (tutorCareer1 == null) throw new ServiceException("辅导员职业发展信息不存在，无法修改！");

		if (StrUtil.isBlank(moduleFlag)) throw new ServiceException("辅导员职业发展模块标识不得为空！");

		String userName = AuthUtil.getUser().getUserName();
		String account = AuthUtil.getUserAccount();
		Long userId = AuthUtil.getUserId();

		// The current user's id is stamped on the record and reused below as the log entry's
		// creator.
		tutorCareer.setUpdateUser(userId);
		TutorUpdateLog counsellorUpdateLog = new TutorUpdateLog();

		// "0", "1" and "2" map to the administrative, technical and work-history modules; any
		// other non-blank value still saves a log entry, with no content set.
		if (moduleFlag.equals("0")) {
			counsellorUpdateLog.setContent(userName + "(" + account + ")" + "修改了" + "辅导员行政职务发展" + "的内容");
		} else if (moduleFlag.equals("1")) {
			counsellorUpdateLog.setContent(userName + "(" + account + ")" + "修改了" + "辅导员专业技术职务发展" + "的内容");
		} else if (moduleFlag.equals("2")) {
			counsellorUpdateLog.setContent(userName + "(" + account + ")" + "修改了" + "辅导员工作履历" + "的内容");
		}

		// The teacher id comes from the incoming object, not from the stored row loaded above.
		counsellorUpdateLog.setTeacherId(tutorCareer.getTeacherId());
		counsellorUpdateLog.setCreateTime(new Date());
		counsellorUpdateLog.setCreateUser(userId);

		counsellorUpdateLogService.save(counsellorUpdateLog);

		// Written last, so the log insert and this update share the method's transaction.
		return this.updateById(tutorCareer);
	}

	@Override
	public IPage<TutorCareerVO> queryAdministrativePositionList(IPage page, TutorCareerVO vo) {
		// Filters are rewritten in place on the vo the caller passed, so reusing it wraps them
		// again, e.g. "Dean" becomes "%Dean%", then "%%Dean%%".
		if (StrUtil.isNotBlank(vo.getJobTitle())) vo.setJobTitle("%" + vo.getJobTitle() + "%");

		if (StrUtil.isNotBlank(vo.getTeacherName())) vo.setTeacherName("%" + vo.getTeacherName() + "%");

		// Unlike the award list, the page returned here is whatever the mapper returns, with no
		// records set by this method.
		return baseMapper.queryAdministrativePositionList(page, vo);
	}

	@Override
	public List<Map> staticAdministrativePosition(TutorCareerVO vo) {
		if (StrUtil.isNotBlank(vo.getJobTitle())) vo.setJobTitle("%" + vo.getJobTitle() + "%");

		if (StrUtil.isNotBlank(vo.getTeacherName())) vo.setTeacherName("%" + vo.getTeacherName() + "%");

		return baseMapper.staticAdministrativePosition(vo);
	}

	/**
	 * Only the teacher name is wrapped for the technical-post queries; any other filters on the vo
	 * reach the mapper unchanged.
	 */
	@Override
	public IPage<TutorCareerVO> queryTechnicalPositionList(IPage page, TutorCareerVO vo) {
		if (StrUtil.isNotBlank(vo.getTeacherName())) vo.setTeacherName("%" + vo.getTeacherName() + "%");

		return baseMapper.queryTechnicalPositionList(page, vo);
	}

	@Override
	public List<Map> staticTechnicalPosition(TutorCareerVO vo) {
		if (StrUtil.isNotBlank(vo.getTeacherName())) vo.setTeacherName("%" + vo.getTeacherName() + "%");

		return baseMapper.staticTechnicalPosition(vo);
	}

	/**
	 * Work-history queries wrap three filters: work unit, job title and teacher name.
	 */
	@Override
	public IPage<TutorCareerVO> queryWorkExperienceList(IPage page, TutorCareerVO vo) {
		if (StrUtil.isNotBlank(vo.getWorkUnit())) vo.setWorkUnit("%" + vo.getWorkUnit() + "%");

		if (StrUtil.isNotBlank(vo.getJobTitle())) vo.setJobTitle("%" + vo.getJobTitle() + "%");

		if (StrUtil.isNotBlank(vo.getTeacherName())) vo.setTeacherName("%" + vo.getTeacherName() + "%");

		return baseMapper.queryWorkExperienceList(page, vo);
	}

	@Override
	public List<Map> staticWorkExperience(TutorCareerVO vo) {
		if (StrUtil.isNotBlank(vo.getWorkUnit())) vo.setWorkUnit("%" + vo.getWorkUnit() + "%");

		if (StrUtil.isNotBlank(vo.getJobTitle())) vo.setJobTitle("%" + vo.getJobTitle() + "%");

		if (StrUtil.isNotBlank(vo.getTeacherName())) vo.setTeacherName("%" + vo.getTeacherName() + "%");

		return baseMapper.staticWorkExperience(vo);
	}

	/**
	 * Constructor injection of the log service.
	 */
	public TutorCareerServiceImpl(final ITutorUpdateLogService counsellorUpdateLogService) {
		this.counsellorUpdateLogService = counsellorUpdateLogService;
	}
}
