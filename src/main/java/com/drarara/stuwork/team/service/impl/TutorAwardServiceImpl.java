/*
 * Service for award records with a guarded update and two filtered reads. update checks the id,
 * then that the record exists, then that the module flag is not blank. It then saves an update-log
 * entry tagged with the current user and the teacher, and writes the record, all in one
 * transaction. queryAwardList and staticAward turn non-blank text filters into %...% patterns on
 * the vo and pass it to the mapper. The first returns a page of rows and the second a list of
 * summary maps.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorAward;
import com.drarara.stuwork.team.entity.TutorUpdateLog;
import com.drarara.stuwork.team.mapper.TutorAwardMapper;
import com.drarara.stuwork.team.service.ITutorAwardService;
import com.drarara.stuwork.team.service.ITutorUpdateLogService;
import com.drarara.stuwork.team.vo.TutorAwardVO;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TutorAwardServiceImpl extends BasicServiceImpl<TutorAwardMapper, TutorAward> implements ITutorAwardService {

	/**
	 * Log service supplied through the constructor; update is its only user here.
	 */
	private ITutorUpdateLogService counsellorUpdateLogService;

	/**
	 * With rollbackFor = Exception.class, a failure in updateById also undoes the log row saved
	 * just before it, and a ServiceException from the checks leaves nothing written.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean update(TutorAward counsellorAward) {
		String moduleFlag = counsellorAward.getModuleFlag();
		Long id = counsellorAward.getId();
		if (id == null) throw new ServiceException("入参主键id不能为空！");

		// Loaded only to confirm the row exists; the incoming object, not this copy, is what gets
		// written.
		TutorAward counsellorAward1 = this.getById(id);
		if (counsellorAward1 == null) throw new ServiceException("辅导员荣誉信息不存在，无法修改！");

		if (StrUtil.isBlank(moduleFlag)) throw new ServiceException("辅导员荣誉信息模块标识不得为空！");

		String userName = AuthUtil.getUser().getUserName();
		String account = AuthUtil.getUserAccount();
		Long userId = AuthUtil.getUserId();

		// Stamps the caller's id on the record being written; the same id becomes the log entry's
		// creator.
		counsellorAward.setUpdateUser(userId);
		TutorUpdateLog counsellorUpdateLog = new TutorUpdateLog();

		// Flags "0" and "1" choose which module the log text names; any other non-blank value
		// still saves a log entry, with its content left unset.
		if (moduleFlag.equals("0")) {
			counsellorUpdateLog.setContent(userName + "(" + account + ")" + "修改了" + "辅导员个人荣誉奖励" + "的内容");
		} else if (moduleFlag.equals("1")) {
			counsellorUpdateLog.setContent(userName + "(" + account + ")" + "修改了" + "辅导员所带班级及学生荣誉奖励" + "的内容");
		}

		// The teacher id is taken from the incoming object, not from the stored row.
		counsellorUpdateLog.setTeacherId(counsellorAward.getTeacherId());
		counsellorUpdateLog.setCreateTime(new Date());
		counsellorUpdateLog.setCreateUser(userId);

		counsellorUpdateLogService.save(counsellorUpdateLog);

		return this.updateById(counsellorAward);
	}

	@Override
	public IPage<TutorAwardVO> queryAwardList(IPage<TutorAwardVO> page, TutorAwardVO vo) {
		// Each non-blank filter is rewritten in place on the caller's vo, so passing the same vo
		// twice wraps it again: "Li" becomes "%Li%", then "%%Li%%".
		if (StrUtil.isNotBlank(vo.getTeacherName())) vo.setTeacherName("%" + vo.getTeacherName() + "%");

		if (StrUtil.isNotBlank(vo.getHonorName())) vo.setHonorName("%" + vo.getHonorName() + "%");

		if (StrUtil.isNotBlank(vo.getAwardUnit())) vo.setAwardUnit("%" + vo.getAwardUnit() + "%");

		List<TutorAwardVO> tutorAwardVOList = baseMapper.queryAwardList(page, vo);

		// The mapper's list is set as the records of the page passed in, and that same page object
		// is returned.
		return page.setRecords(tutorAwardVOList);
	}

	@Override
	public List<Map> staticAward(TutorAwardVO vo) {
		// Same in-place wrapping as the paged list, so a vo reused from that call arrives here
		// already wrapped.
		if (StrUtil.isNotBlank(vo.getTeacherName())) vo.setTeacherName("%" + vo.getTeacherName() + "%");

		if (StrUtil.isNotBlank(vo.getHonorName())) vo.setHonorName("%" + vo.getHonorName() + "%");

		if (StrUtil.isNotBlank(vo.getAwardUnit())) vo.setAwardUnit("%" + vo.getAwardUnit() + "%");

		return baseMapper.staticAward(vo);
	}

	/**
	 * Constructor injection of the log service used by update.
	 */
	public TutorAwardServiceImpl(final ITutorUpdateLogService counsellorUpdateLogService) {
		this.counsellorUpdateLogService = counsellorUpdateLogService;
	}

}
