/*
 * Updates an examination record for the signed-in user and writes one audit-log row describing the
 * change, all in one transaction. The update checks the id, loads the stored row, requires a
 * module flag, stamps the current user, saves the log, then updates by id. The two query methods
 * wrap the teacher name in SQL wildcards before handing the filter object to the mapper.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TutorExamine;
import com.drarara.stuwork.team.entity.TutorUpdateLog;
import com.drarara.stuwork.team.mapper.TutorExamineMapper;
import com.drarara.stuwork.team.service.ITutorExamineService;
import com.drarara.stuwork.team.service.ITutorUpdateLogService;
import com.drarara.stuwork.team.vo.TutorExamineVO;

import java.util.Date;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.AuthUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 辅导员考核评价 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class TutorExamineServiceImpl extends BasicServiceImpl<TutorExamineMapper, TutorExamine> implements ITutorExamineService {
	/**
	 * Receives the audit-log rows written by update; injected through the all-args constructor.
	 */
	private ITutorUpdateLogService tutorUpdateLogService;
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean update(TutorExamine tutorExamine) {
		String moduleFlag = tutorExamine.getModuleFlag();
		Long id = tutorExamine.getId();
		if(id==null){
			throw new ServiceException("入参主键id不能为空！");
		}
		// The stored row is loaded only to check that it exists; none of its values are copied
		// onto the incoming entity.
		TutorExamine tutorExamineOld = getById(id);
		if(tutorExamineOld == null){
			throw new ServiceException("辅导员考核评价信息不存在，无法修改！");
		}
		if(StrUtil.isBlank(moduleFlag)){
			throw new ServiceException("辅导员考核评价模块标识不得为空！");
		}
		String userName = AuthUtil.getUser().getUserName();
		String account = AuthUtil.getUserAccount();
		Long userId = AuthUtil.getUserId();
		tutorExamine.setUpdateUser(userId);
		// 操作日志模块
		TutorUpdateLog counsellorUpdateLog = new TutorUpdateLog();
		// Flags "0" and "1" pick the log wording; any other non-blank flag passes the check above
		// but leaves the log content unset.
		if(moduleFlag.equals("0")){
			// 学校年度考核结果模块
			counsellorUpdateLog.setContent(userName+"("+account+")修改了" + "辅导员学校年度考核结果" + "的内容");
		}else if(moduleFlag.equals("1")){
			// 工作自评模块
			counsellorUpdateLog.setContent(userName+"("+account+")修改了" + "辅导员工作自评" + "的内容");
		}
		counsellorUpdateLog.setTeacherId(tutorExamine.getTeacherId());
		counsellorUpdateLog.setCreateTime(new Date());
		counsellorUpdateLog.setCreateUser(userId);
		// The log is saved before the record update, so an exception from updateById also undoes
		// this insert under rollbackFor.
		tutorUpdateLogService.save(counsellorUpdateLog);
		return updateById(tutorExamine);
	}

	@Override
	public IPage<TutorExamineVO> queryExamineList(IPage<TutorExamineVO> page, TutorExamineVO vo) {
		// Adds % on both sides so a name such as "Li" matches any name containing it; the caller's
		// vo keeps the changed value.
		if(StrUtil.isNotBlank(vo.getTeacherName())){
		    vo.setTeacherName("%"+vo.getTeacherName()+"%");
        }
		List<TutorExamineVO> tutorExamineVOList = baseMapper.queryExamineList(page,vo);
		return page.setRecords(tutorExamineVOList);
	}

	@Override
	public List<Map> staticExamine(TutorExamineVO vo) {
		if(StrUtil.isNotBlank(vo.getTeacherName())){
		    vo.setTeacherName("%"+vo.getTeacherName()+"%");
        }
		return baseMapper.staticExamine(vo);
	}
}
