/*
 * Serves the assessed-class records of an assessment team. Paged and unpaged lookups hand off to
 * the mapper after wrapping the query key in SQL LIKE wildcards. The person listing behaves
 * differently: it loads every row, marks each row done or not from exam results, filters in memory
 * and then pages by hand. The batch's score rule, read through the mapper, picks which query feeds
 * that listing. The export reuses the listing and turns each row into a template, with job type
 * labels taken from the "job_type" dictionary.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.util.StrUtil;

import com.alibaba.cloud.commons.lang.StringUtils;
import com.alibaba.nacos.common.utils.CollectionUtils;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.drarara.stuwork.team.entity.ExamResult;
import com.drarara.stuwork.team.entity.TeamTeacherClass;
import com.drarara.stuwork.team.excel.template.MutualPersonExportTemplate;
import com.drarara.stuwork.team.mapper.TeamTeacherClassMapper;
import com.drarara.stuwork.team.service.IExamResultService;
import com.drarara.stuwork.team.service.ITeamTeacherClassService;
import com.drarara.stuwork.team.vo.TeamTeacherClassVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.http.util.Asserts;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.feign.IDictClient;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 考核对象班级表 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class TeamTeacherClassServiceImpl extends BasicServiceImpl<TeamTeacherClassMapper, TeamTeacherClass> implements ITeamTeacherClassService {

	/**
	 * Queried once per listed person to find an existing rating in the batch.
	 */
	private IExamResultService examResultService;
	/**
	 * Supplies the key-to-label map used to print job types in the export.
	 */
	private IDictClient iDictClient;

	@Override
	public IPage<TeamTeacherClassVO> selectTeamTeacherClassPage(IPage<TeamTeacherClassVO> page, TeamTeacherClassVO teamTeacherClass) {
		// The wrapped key is written back into the passed VO, so "li" becomes "%li%" for the
		// mapper's LIKE, and a caller reusing the VO sees the wrapped value.
		if (StrUtil.isNotBlank(teamTeacherClass.getQueryKey())) {
			teamTeacherClass.setQueryKey("%" + teamTeacherClass.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectTeamTeacherClassPage(page, teamTeacherClass));
	}

	@Override
	public List<TeamTeacherClassVO> selectTeamTeacherClassList(TeamTeacherClassVO teamTeacherClass) {
		if (StrUtil.isNotBlank(teamTeacherClass.getQueryKey())) {
			teamTeacherClass.setQueryKey("%" + teamTeacherClass.getQueryKey() + "%");
		}
		// A null assessment method makes Asserts throw IllegalStateException, after the key has
		// already been wrapped.
		Asserts.notNull(teamTeacherClass.getAssessmentMethod(), "评分方式不能为空!");
		// A null page asks the mapper for every match with no paging.
		return baseMapper.selectTeamTeacherClassPage(null, teamTeacherClass);
	}
	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		// Ids are removed one by one, and a false result from removeById counts as a failure. For
		// example, ids [1,2,3] where only 2 is not removed reports 2 deleted and 1 failed.
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) cntSuccess += 1 ;
			else cntFail += 1;
		}
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})",
			cntSuccess,
			cntFail,
			"考核对象班级表已被使用，不可删除"));
	}

	@Transactional
	boolean deleteById(Long id) {
		return removeById(id);
	}

	@Override
	public IPage<TeamTeacherClassVO> selectApiTeamTeacherPersonList(IPage<TeamTeacherClassVO> page, TeamTeacherClassVO teamTeacherClass) {
		//拿到是否考核完成部分，这个不能下方。会被影响
		String assessmentDoneFlag = teamTeacherClass.getAssessmentDoneFlag();
		// Size and page number are kept so paging can be applied after the in-memory filters; both
		// stay null when no page is given.
		Long size = null;
		Long current = null;
		if(page != null){
			size = page.getSize();
			current = page.getCurrent();
		}

		Long batchId = teamTeacherClass.getBatchId();
		Asserts.notNull(batchId, "批次id不能为空");
		//获取批次的评分规则
		String scoreRule = getScoreRuleByBatchId(batchId);
		//查看是否考核(条件：评分老师 审核对象 批次id判断result表)
		List<TeamTeacherClassVO> personList = new ArrayList<>();
		// Rule "0" loads the same-batch list and checks results for each row. Rule "1" uses the
		// person query. A blank or other rule leaves the list empty.
		if(StringUtils.isNotBlank(scoreRule) && "0".equals(scoreRule)){
			// A page size of -1 lets MyBatis-Plus return all rows without a limit.
			personList = baseMapper.queryMutualListOfSameBatch(new Page(1, -1), teamTeacherClass);
			for(int i = 0; i< personList.size(); i++){
				List<ExamResult> examResultList = new ArrayList<>();
				// 如果申评老师 (teacherId) 不为null，查看所有评分过当前老师的评分老师
				if(!Objects.isNull(teamTeacherClass.getTeacherId())){
					// With teacherId set, the row's assessment teacher is the reviewer and the
					// requested teacher is the appraisee. Soft-deleted results are excluded.
					examResultList = examResultService.list(Wrappers.<ExamResult>lambdaQuery()
						.eq(ExamResult::getReviewerId,personList.get(i).getAssessmentTeacherId())
						.eq(ExamResult::getAppraiseeId,teamTeacherClass.getTeacherId())
						.eq(ExamResult::getBatchId,batchId)
						.eq(BasicEntity::getIsDeleted,0));
				}
				// 否则，查看该 评分老师评分过的(结果表)所有的被审核老师
				else if(!Objects.isNull(teamTeacherClass.getAssessmentTeacherId())){
					// Otherwise the roles swap: the requested assessment teacher reviews the row's
					// teacher. If neither id is set, no query runs and the row is marked "0".
					examResultList = examResultService.list(Wrappers.<ExamResult>lambdaQuery()
						.eq(ExamResult::getReviewerId,teamTeacherClass.getAssessmentTeacherId())
						.eq(ExamResult::getAppraiseeId,personList.get(i).getTeacherId())
						.eq(ExamResult::getBatchId,batchId)
						.eq(BasicEntity::getIsDeleted,0));
				}
				if(CollectionUtils.isNotEmpty(examResultList)){
					personList.get(i).setAssessmentDoneFlag("1");
					// Only the first matching result is used, and its update time is preferred
					// over its creation time.
					personList.get(i).setAppriseTime(examResultList.get(0).getUpdateTime()!=null ? examResultList.get(0).getUpdateTime() : examResultList.get(0).getCreateTime());
					personList.get(i).setTotalScore(examResultList.get(0).getTotalScore());
				}else{
					personList.get(i).setAssessmentDoneFlag("0");
				}
			}
		}else if(StringUtils.isNotBlank(scoreRule) && "1".equals(scoreRule)){
			personList = baseMapper.selectTeamTeacherPersonList(new Page(1, -1), teamTeacherClass);
		}
		// Compares rows against the flag captured before the queries; for rule "1" the row flags
		// come from the mapper.
		if(StringUtils.isNotBlank(assessmentDoneFlag) && CollectionUtils.isNotEmpty(personList)){
			personList = personList.stream()
				.filter(item -> assessmentDoneFlag.equals(item.getAssessmentDoneFlag()))
				.collect(Collectors.toList());
		}
		String queryKey = teamTeacherClass.getQueryKey();
		// This key is not wrapped here, so it is matched as a case-sensitive substring of either
		// the teacher name or the teacher number.
		if(StringUtils.isNotBlank(queryKey) && CollectionUtils.isNotEmpty(personList)){
			personList = personList.stream()
				.filter(item -> item.getAssessmentTeacherName().contains(queryKey) || item.getAssessmentTeacherNo().contains(queryKey))
				.collect(Collectors.toList());
		}
		// 手动处理分页
		if (CollectionUtils.isNotEmpty(personList)) {
			// The total is the filtered count, and it is left unset when the list is empty.
			page.setTotal(personList.size());
			if(current > 0 && size > 0){
				// Example: 23 rows with current 3 and size 10 skip 20 rows and keep 3. The
				// export's size of -1 skips this step and keeps every row.
				personList = personList.stream().skip((current-1) * size).limit(size).collect(Collectors.toList());
			}
		}
		return page.setRecords(personList);
	}

	@Override
	public IPage<TeamTeacherClassVO> selectTeamTeacherPersonList(IPage<TeamTeacherClassVO> page, TeamTeacherClassVO teamTeacherClass) {
		if (StrUtil.isNotBlank(teamTeacherClass.getQueryKey())) {
			teamTeacherClass.setQueryKey("%" + teamTeacherClass.getQueryKey() + "%");
		}
		Long batchId = teamTeacherClass.getBatchId();
		Asserts.notNull(batchId, "批次id不能为空");
		// Here paging and the total come from the mapper rather than from in-memory slicing.
		return page.setRecords(baseMapper.selectTeamTeacherPersonList(page, teamTeacherClass));
	}


	@Override
	public String getScoreRuleByBatchId(Long batchId) {
		// Returns whatever the mapper reads, possibly null, which the listing treats like a blank
		// rule.
		String scoreRule = baseMapper.getScoreRuleByBatchId(batchId);
		return scoreRule;
	}

	@Override
	public List<MutualPersonExportTemplate> getMutualPersonExportData(TeamTeacherClassVO vo) {
		// An unlimited page makes the export include every row that passes the filters.
		IPage<TeamTeacherClassVO> teamTeacherClassVOS = this.selectApiTeamTeacherPersonList(new Page(1,-1), vo);
		List<TeamTeacherClassVO> teamTeacherClassList = teamTeacherClassVOS.getRecords();
		List<MutualPersonExportTemplate> resultList = new ArrayList<>();
		// 将职务属性转换为对应的文字
		R<Map<String, String>> jobTypeMapR = iDictClient.getKeyValueMap("job_type");
		if(CollectionUtils.isNotEmpty(teamTeacherClassList)){
			for(TeamTeacherClassVO temp : teamTeacherClassList){
				MutualPersonExportTemplate mutualPersonExportTemplate = new MutualPersonExportTemplate();
				mutualPersonExportTemplate.setAssessmentTeacherNo(temp.getAssessmentTeacherNo());
				mutualPersonExportTemplate.setAssessmentTeacherName(temp.getAssessmentTeacherName());
				// The job type is set only when the dictionary holds a non-blank label for it.
				if(StringUtil.isNotBlank( jobTypeMapR.getData().get(temp.getJobType()) )){
					mutualPersonExportTemplate.setJobType(jobTypeMapR.getData().get(temp.getJobType()));
				}
				// String.valueOf yields "null" when no total score is present.
				mutualPersonExportTemplate.setTotalScore(String.valueOf(temp.getTotalScore()));
				mutualPersonExportTemplate.setAppriseTime(temp.getAppriseTime());
				resultList.add(mutualPersonExportTemplate);
			}
		}
		return resultList;
	}

}
