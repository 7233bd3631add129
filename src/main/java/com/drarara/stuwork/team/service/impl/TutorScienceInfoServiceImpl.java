/*
 * Edits a teacher's research record and lists or aggregates research records for paging and
 * statistics. An update first checks the id, the stored row and the module flag. It then writes an
 * audit entry to the update log service, naming the current user, before saving the row. The list
 * and statistics queries turn text filters into LIKE patterns before passing the filter object to
 * the mapper.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorScienceInfo;
import com.drarara.stuwork.team.entity.TutorUpdateLog;
import com.drarara.stuwork.team.mapper.TutorScienceInfoMapper;
import com.drarara.stuwork.team.service.ITutorScienceInfoService;
import com.drarara.stuwork.team.service.ITutorUpdateLogService;
import com.drarara.stuwork.team.vo.TutorScienceInfoVO;

import java.util.Date;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springframework.stereotype.Service;

/**
 * 辅导员科研实现类
 *
 */
@Service
@AllArgsConstructor
public class TutorScienceInfoServiceImpl extends BasicServiceImpl<TutorScienceInfoMapper, TutorScienceInfo> implements ITutorScienceInfoService {

	/**
	 * Receives the update log service through the Lombok-generated constructor and stores each
	 * audit entry written by update.
	 */
	private ITutorUpdateLogService counsellorUpdateLogService;

	/**
	 * Checks run in order: missing id, then no stored row, then blank module flag. Each one throws
	 * ServiceException before anything is written.
	 */
	@Override
	public boolean update(TutorScienceInfo counsellorScienceInfo) {
		String moduleFlag=counsellorScienceInfo.getModuleFlag();
		Long id=counsellorScienceInfo.getId();
		if (id==null){
			throw new ServiceException("入参主键id不能为空！");
		}
		TutorScienceInfo counsellorScienceInfo1=this.getById(id);
		if (counsellorScienceInfo1==null){
			throw new ServiceException("辅导员科研情况信息不存在，无法修改！");
		}
		if (StrUtil.isBlank(moduleFlag)){
			throw new ServiceException("辅导员科研情况模块标识不得为空！");
		}
		// The current user's name and account make up the log text, and the user id becomes both
		// the row's updateUser and the log's createUser.
		String userName = AuthUtil.getUser().getUserName();
		String account = AuthUtil.getUserAccount();
		Long userId = AuthUtil.getUserId();
		counsellorScienceInfo.setUpdateUser(userId);
		TutorUpdateLog counsellorUpdateLog=new TutorUpdateLog();
		// Flags "0", "1" and "2" pick the paper, book or other wording. Any other flag leaves the
		// content unset, but the entry is still saved.
		if (moduleFlag.equals("0")){
			counsellorUpdateLog.setContent(userName+"("+account+")"+"修改了"+"辅导员科研情况（论文）"+"的内容");
		}else if (moduleFlag.equals("1")){
			counsellorUpdateLog.setContent(userName+"("+account+")"+"修改了"+"辅导员科研情况（著作）"+"的内容");
		}else if (moduleFlag.equals("2")){
			counsellorUpdateLog.setContent(userName+"("+account+")"+"修改了"+"辅导员科研情况（其他）"+"的内容");
		}
		counsellorUpdateLog.setTeacherId(counsellorScienceInfo.getTeacherId());
		counsellorUpdateLog.setCreateTime(new Date());
		counsellorUpdateLog.setCreateUser(userId);
		// The log entry is saved before the record itself, and the method returns only the result
		// of updateById.
		counsellorUpdateLogService.save(counsellorUpdateLog);
		return this.updateById(counsellorScienceInfo);
	}

	/**
	 * Non-blank text filters are wrapped in % on the caller's own object, so "AI" becomes "%AI%"
	 * and matches anywhere in the column. The mapper receives the page, and its rows are set as
	 * the page records.
	 */
	@Override
	public IPage<TutorScienceInfoVO> queryScienceInfoList(IPage<TutorScienceInfoVO> page, TutorScienceInfoVO vo) {
		if (StrUtil.isNotBlank(vo.getTitle())){
			vo.setTitle("%" + vo.getTitle() + "%");
		}
		if (StrUtil.isNotBlank(vo.getTeacherName())){
			vo.setTeacherName("%" + vo.getTeacherName() + "%");
		}
		if (StrUtil.isNotBlank(vo.getPublishingAgency())){
			vo.setPublishingAgency("%" + vo.getPublishingAgency() + "%");
		}
		if (StrUtil.isNotBlank(vo.getJournalStandardNumber())){
			vo.setJournalStandardNumber("%" + vo.getJournalStandardNumber() + "%");
		}
		if (StrUtil.isNotBlank(vo.getKind())){
			vo.setKind("%" + vo.getKind() + "%");
		}
		List<TutorScienceInfoVO> tutorScienceItemVOList=baseMapper.queryScienceInfoList(page,vo);
		return page.setRecords(tutorScienceItemVOList);
	}

	/**
	 * Applies the same % wrapping as the list query, then returns the mapper's aggregate rows
	 * unchanged.
	 */
	@Override
	public List<Map> staticScienceInfo(TutorScienceInfoVO vo) {
		if (StrUtil.isNotBlank(vo.getTitle())){
			vo.setTitle("%" + vo.getTitle() + "%");
		}
		if (StrUtil.isNotBlank(vo.getTeacherName())){
			vo.setTeacherName("%" + vo.getTeacherName() + "%");
		}
		if (StrUtil.isNotBlank(vo.getPublishingAgency())){
			vo.setPublishingAgency("%" + vo.getPublishingAgency() + "%");
		}
		if (StrUtil.isNotBlank(vo.getJournalStandardNumber())){
			vo.setJournalStandardNumber("%" + vo.getJournalStandardNumber() + "%");
		}
		if (StrUtil.isNotBlank(vo.getKind())){
			vo.setKind("%" + vo.getKind() + "%");
		}
		return baseMapper.staticScienceInfo(vo);
	}
}
