/*
 * Pages safety journal entries and saves new ones for students on the emphasis list. Paging builds
 * LIKE patterns for the key and the attention type, then converts each row's attention type keys
 * to display text with EmphasisStudentUtil. save copies the teacher from the student's emphasis
 * record and sets the approval status to the pass value.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.EmphasisStudent;
import com.drarara.stuwork.daily.entity.SafetyJournal;
import com.drarara.stuwork.daily.mapper.SafetyJournalMapper;
import com.drarara.stuwork.daily.service.IEmphasisStudentService;
import com.drarara.stuwork.daily.service.ISafetyJournalService;
import com.drarara.stuwork.daily.util.EmphasisStudentUtil;
import com.drarara.stuwork.daily.vo.SafetyJournalVO;

import java.util.List;
import java.util.Objects;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *  服务实现类
 */
@Service
public class SafetyJournalServiceImpl extends BasicServiceImpl<SafetyJournalMapper, SafetyJournal> implements ISafetyJournalService {

	/**
	 * Used in save to look up the student's emphasis record.
	 */
	@Autowired
	private IEmphasisStudentService emphasisStudentService;

	/**
	 * Approval status value that save writes on every new entry.
	 */
	private static final String PASS = "1";

	@Override
	public IPage<SafetyJournalVO> selectSafetyJournalPage(IPage<SafetyJournalVO> page, SafetyJournalVO safetyJournal) {
		if(StrUtil.isNotBlank(safetyJournal.getQueryKey())){
			safetyJournal.setQueryKey("%"+safetyJournal.getQueryKey().trim()+"%");
		}
		// The attention type is matched as a substring pattern too.
		if(StrUtil.isNotBlank(safetyJournal.getAttentionType())){
			// 搜索关注类型
			safetyJournal.setAttentionType("%"+safetyJournal.getAttentionType()+"%");
		}
		List<SafetyJournalVO> safetyJournalVOList = baseMapper.selectSafetyJournalPage(page, safetyJournal);
		if(CollUtil.isEmpty(safetyJournalVOList)){
			// An empty result sets null records on the page rather than an empty list.
			return page.setRecords(null);
		}
		for (SafetyJournalVO vo : safetyJournalVOList) {
			if(StrUtil.isBlank(vo.getAttentionType())){
				continue;
			}
			// Replaces the stored attention type keys with their display values in place; blank
			// values are left as they are.
			String attentionTypeVStr = EmphasisStudentUtil.attentionTypeK2V(vo.getAttentionType());
			vo.setAttentionType(attentionTypeVStr);
		}
		return page.setRecords(safetyJournalVOList);
	}

	/**
	 * Overrides the inherited save: a student with no emphasis record is rejected with a
	 * ServiceException; otherwise the entry takes that record's teacher and the pass status before
	 * the normal insert.
	 */
	@Override
	public boolean save(SafetyJournal entity) {
		LambdaQueryWrapper<EmphasisStudent> queryWrapper = new LambdaQueryWrapper<>();
		queryWrapper.eq(EmphasisStudent::getStudentId, entity.getStudentId());
		EmphasisStudent emphasisStudent = emphasisStudentService.getOne(queryWrapper);
		if (Objects.isNull(emphasisStudent)){
			throw new ServiceException("该学生不是重点学生");
		}
		entity.setTeacherId(emphasisStudent.getTeacherId());
		// 设置审批标志：通过
		entity.setApprovalStatus(PASS);
		return super.save(entity);
	}
}
