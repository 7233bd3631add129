/*
 * Maintains study group members together with their education and outcome child rows. Saving and
 * updating both go through submit, which writes the member row first so its id can be stamped onto
 * every child before the children are batch-saved. Updating first removes the member's existing
 * children, so the submitted lists replace them. The list query only wraps the key in wildcards
 * and leaves paging to the mapper.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.EducationInfo;
import com.drarara.stuwork.daily.entity.OutcomeInfo;
import com.drarara.stuwork.daily.entity.StudyMember;
import com.drarara.stuwork.daily.mapper.StudyMemberMapper;
import com.drarara.stuwork.daily.service.IEducationInfoService;
import com.drarara.stuwork.daily.service.IOutcomeInfoService;
import com.drarara.stuwork.daily.service.IStudyMemberService;
import com.drarara.stuwork.daily.vo.StudyMemberVO;

import java.util.Date;
import java.util.List;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 学习小组成员 服务实现类
 */
@Service
public class StudyMemberServiceImpl extends BasicServiceImpl<StudyMemberMapper, StudyMember> implements IStudyMemberService {

	private IOutcomeInfoService outcomeInfoService;
	private IEducationInfoService educationInfoService;

	@Override
	public IPage<StudyMemberVO> selectStudyMemberPage(IPage<StudyMemberVO> page, StudyMemberVO studyMember) {
		if (StrUtil.isNotBlank(studyMember.getQueryKey()))
			studyMember.setQueryKey("%" + studyMember.getQueryKey() + "%");
		return page.setRecords(baseMapper.selectStudyMemberPage(page, studyMember));
	}

	@Override
	@Transactional
	public Boolean updateStudyMemberVO(StudyMemberVO studyMemberVO) {
		// The submitted VO's id names the member whose old children are cleared: education rows
		// match it on MEMBER_ID and outcome rows on PROJECT_ID.
		Long memberId = studyMemberVO.getId();

		// 成员信息对应的教育信息全部逻辑删除
		QueryWrapper<EducationInfo> queryWrapperEI = new QueryWrapper<>();
		queryWrapperEI.eq("MEMBER_ID", memberId);
		boolean removeEI = educationInfoService.remove(queryWrapperEI);

		// 成员信息对应的成果信息全部逻辑删除
		QueryWrapper<OutcomeInfo> queryWrapperOI = new QueryWrapper<>();
		queryWrapperOI.eq("PROJECT_ID", memberId);
		boolean removeOI = outcomeInfoService.remove(queryWrapperOI);

		// Because && short-circuits, submit runs only when both removals report true. A runtime
		// exception thrown anywhere inside rolls the whole method back under the transaction.
		return removeEI && removeOI && submit(studyMemberVO, true);
	}

	@Override
	@Transactional
	public Boolean saveStudyMemberVO(StudyMemberVO studyMemberVO) {
		// New members get this fixed tenant id before the shared submit path stores them.
		studyMemberVO.setTenantId("000000");
		return submit(studyMemberVO, false);
	}

	private Boolean submit(StudyMemberVO studyMemberVO, boolean isUpdate) {
		List<EducationInfo> educationInfoList = studyMemberVO.getEducationInfoList();
		List<OutcomeInfo> outcomeInfoList = studyMemberVO.getOutcomeInfoList();
		// Both child lists are dereferenced below, so the VO must carry non-null lists; an empty
		// list means no children.
		StudyMember studyMember = BeanUtil.copy(studyMemberVO, StudyMember.class);

		// 保存主数据
		QueryWrapper<StudyMember> queryWrapper = new QueryWrapper<>();
		queryWrapper.eq("FLOW_ID", studyMemberVO.getFlowId());
		queryWrapper.eq("MEMBER_STATUS", studyMemberVO.getMemberStatus());
		// Updates the member row that matches this flow id and member status. When no row matches,
		// MyBatis-Plus falls back to saving the entity by its own id.
		boolean saveStudyMember = saveOrUpdate(studyMember, queryWrapper);

		// 保存附表数据
		Long memberId = studyMember.getId();
		// The branches differ only in the timestamp they set: updates stamp updateTime and inserts
		// stamp createTime. Both link outcomes through projectId and reset isDeleted to 0.
		if (isUpdate) {
			educationInfoList.forEach(educationInfo -> {
				educationInfo.setMemberId(memberId);
				educationInfo.setUpdateTime(new Date());
				educationInfo.setIsDeleted(0);
			});
			outcomeInfoList.forEach(outcomeInfo -> {
				outcomeInfo.setProjectId(memberId);
				outcomeInfo.setUpdateTime(new Date());
				outcomeInfo.setIsDeleted(0);
			});
		} else {
			educationInfoList.forEach(educationInfo -> {
				educationInfo.setMemberId(memberId);
				educationInfo.setCreateTime(new Date());
				educationInfo.setIsDeleted(0);
			});
			outcomeInfoList.forEach(outcomeInfo -> {
				outcomeInfo.setProjectId(memberId);
				outcomeInfo.setCreateTime(new Date());
				outcomeInfo.setIsDeleted(0);
			});
		}
		// Children are batch-saved only if the member save succeeded, and outcome rows only if the
		// education rows saved.
		return saveStudyMember &&
				educationInfoService.saveBatch(educationInfoList) &&
				outcomeInfoService.saveBatch(outcomeInfoList);
	}

    public StudyMemberServiceImpl(final IOutcomeInfoService outcomeInfoService, final IEducationInfoService educationInfoService) {
        this.outcomeInfoService = outcomeInfoService;
        this.educationInfoService = educationInfoService;
    }
}
