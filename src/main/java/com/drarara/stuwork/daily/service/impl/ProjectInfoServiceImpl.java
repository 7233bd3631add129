/*
 * Pages research projects, saves project submissions that arrive as JSON from an approval flow,
 * and approves projects by assigning grant numbers. save maps the JSON onto a project and matches
 * it to an existing row by flow id to choose between update and insert. It then replaces the
 * member, outcome and subject child rows tied to that project id, all in one transaction.
 * agreeStart loads projects by id, lets batchGenerateGrantNo mark each unstarted one as started
 * with a sequential grant number, and batch-updates them.
 */
package com.drarara.stuwork.daily.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.daily.entity.OutcomeInfo;
import com.drarara.stuwork.daily.entity.ProjectInfo;
import com.drarara.stuwork.daily.entity.ProjectMember;
import com.drarara.stuwork.daily.entity.SubjectInfo;
import com.drarara.stuwork.daily.mapper.ProjectInfoMapper;
import com.drarara.stuwork.daily.service.IOutcomeInfoService;
import com.drarara.stuwork.daily.service.IProjectInfoService;
import com.drarara.stuwork.daily.service.IProjectMemberService;
import com.drarara.stuwork.daily.service.ISubjectInfoService;
import com.drarara.stuwork.daily.vo.ProjectInfoVO;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *  服务实现类
 */
@Service
public class ProjectInfoServiceImpl extends BasicServiceImpl<ProjectInfoMapper, ProjectInfo> implements IProjectInfoService {

	@Override
	public IPage<ProjectInfoVO> selectProjectInfoPage(IPage<ProjectInfoVO> page, ProjectInfoVO projectInfo) {
		// The key becomes a LIKE pattern; the caller's object is changed.
		if(StrUtil.isNotBlank(projectInfo.getQueryKey())){
			projectInfo.setQueryKey("%"+projectInfo.getQueryKey()+"%");
		}
		return page.setRecords(baseMapper.selectProjectInfoPage(page, projectInfo));
	}

	/**
	 * Runs in one transaction, so an exception in any step rolls back the project row and all
	 * child rows; a false return from a save does not by itself roll anything back.
	 */
	@Override
	@Transactional
	public boolean save(JSONObject jsonObj, String approvalStatus) {
		boolean projectInfoResult = false;
		// 流程实例ID
		String processInstanceId = jsonObj.getString("processInstanceId");
		// 产出类型
		String projectOutcomeType = jsonObj.getString("projectOutcomeType");
		// ffid
		String ffid = jsonObj.getString("ffid");

		// 1. 项目成员信息
		JSONArray projectMemberJA = jsonObj.getJSONArray("sonform_colorful_egg_1596520685770");
		// 2. 立项产出
		JSONArray outcomeInfoJA = jsonObj.getJSONArray("sonform_colorful_egg_1596521077771");
		// 3. 学科门类
		JSONArray subjectInfoJA = jsonObj.getJSONArray("sonform_colorful_egg_1596521166671");

		// 将 JSONObject 转换为 ProjectInfo
		ProjectInfo projectInfo = JSONObject.toJavaObject(jsonObj, ProjectInfo.class);
		// 设置流程实例id
		projectInfo.setFlowId(processInstanceId);
		// 设置审批状态
		projectInfo.setApprovalStatus(approvalStatus);
		// 设置产出类型
		projectInfo.setOutcomeType(projectOutcomeType);
		// 设置ffid
		projectInfo.setFfid(ffid);
		// 设置是否立项
		projectInfo.setIsStart(IS_START_NO);
		// Projects are matched by flow instance id, and the same wrapper serves the count, the
		// update and the reload; the project is marked not started on every save, updates
		// included.
		QueryWrapper<ProjectInfo> queryWrapper = new QueryWrapper<>();
		queryWrapper.eq("FLOW_ID", processInstanceId);
		int count = count(queryWrapper);
		// 该流程已有对应项目时执行更新，否则新增
		if (count > 0){
			// 执行更新操作
			projectInfoResult = update(projectInfo, queryWrapper);
			// The object passed to update carries no id, so the stored row is reloaded to get the
			// id and tenant that the child rows need.
			ProjectInfo info = getOne(queryWrapper);
			// 从数据库取回已有项目的id和tenantId，供后面保存关联信息使用
			projectInfo.setId(info.getId());
			projectInfo.setTenantId(info.getTenantId());
		} else {
			// New projects get this fixed tenant id; save then fills in projectInfo's id, which
			// the child rows below use.
			projectInfo.setTenantId("000000");
			// 添加项目（未生成项目编号）
			projectInfoResult = save(projectInfo);
		}

		// 4. 项目成员信息
		List<ProjectMember> projectMemberList = projectMemberJA.toJavaList(ProjectMember.class);
		// Each member is tied to the project and tenant and given a creation time and a
		// not-deleted flag of 0; outcomes and subjects below get the same treatment.
		projectMemberList.forEach(member -> {
			member.setProjectId(projectInfo.getId());
			member.setTenantId(projectInfo.getTenantId());
			// 手动设置创建时间
			member.setCreateTime(new Date());
			// 设置为未删除
			member.setIsDeleted(0);
		});

		// 5. 立项产出
		List<OutcomeInfo> outcomeInfoList = outcomeInfoJA.toJavaList(OutcomeInfo.class);
		outcomeInfoList.forEach(outcomeInfo -> {
			outcomeInfo.setProjectId(projectInfo.getId());
			outcomeInfo.setTenantId(projectInfo.getTenantId());
			// 手动设置创建时间
			outcomeInfo.setCreateTime(new Date());
			// 设置为未删除
			outcomeInfo.setIsDeleted(0);
		});

		// 6. 学科门类
		List<SubjectInfo> subjectInfoList = subjectInfoJA.toJavaList(SubjectInfo.class);
		subjectInfoList.forEach(subjectInfo -> {
			subjectInfo.setProjectId(projectInfo.getId());
			subjectInfo.setTenantId(projectInfo.getTenantId());
			// 手动设置创建时间
			subjectInfo.setCreateTime(new Date());
			// 设置为未删除
			subjectInfo.setIsDeleted(0);
		});

		// 如果已经存在于系统中，保存之前执行关系表删除再保存操作
		if(count > 0){
			// Existing child rows are removed by project id before the new lists are saved, so a
			// resubmitted form replaces the old rows rather than adding to them; one untyped
			// wrapper serves all three tables.
			QueryWrapper wrapper = new QueryWrapper<>();
			wrapper.eq("PROJECT_ID",projectInfo.getId());
			projectMemberService.remove(wrapper);
			outcomeInfoService.remove(wrapper);
			subjectInfoService.remove(wrapper);
			// && short-circuits: if the project write returns false, no child rows are saved, and
			// a false from one batch skips the later ones.
			return projectInfoResult && projectMemberService.saveBatch(projectMemberList) && outcomeInfoService.saveBatch(outcomeInfoList) && subjectInfoService.saveBatch(subjectInfoList);
		} else {
			return projectInfoResult && projectMemberService.saveBatch(projectMemberList) && outcomeInfoService.saveBatch(outcomeInfoList) && subjectInfoService.saveBatch(subjectInfoList);
		}
	}

	/**
	 * 批量同意开始项目：生成项目编号
	 * @param projectIdList id 集合
	 * @return 是否更新成功
	 */
	@Override
	public boolean agreeStart(List<Long> projectIdList){
		// A null result from batchGenerateGrantNo, meaning no projects were found for the ids,
		// returns false without updating.
		List<ProjectInfo> projectInfoList = batchGenerateGrantNo(projectIdList);
		if (CollUtil.isEmpty(projectInfoList)){
			return false;
		}
		return this.updateBatchById(projectInfoList);
	}

	/**
	 * 生成编号: "ZZUKFZD" or "ZZUKFYB" + 开始年份 + 两位序号
	 * @param projectInfo 项目信息
	 * @param rank 批准的科研项目排名
	 * @return 编号
	 */
	public String generateGrantNo(ProjectInfo projectInfo, Integer rank){
		// Type "1" takes POINT_PREFIX and type "2" takes GENERAL_PREFIX; any other type gets no
		// prefix. Type "1", start year "2021" and rank 3 give "ZZUKFZD202103". %02d pads only
		// ranks below 10, so rank 100 gives three digits.
		StringBuilder sb = new StringBuilder();
		// 根据项目类型
		if(Objects.equals(projectInfo.getProjectType(), PROJECT_TYPE_POINT)){
			// 重点
			sb.append(POINT_PREFIX);
		}
		if(Objects.equals(projectInfo.getProjectType(), PROJECT_TYPE_GENERAL)){
			// 一般
			sb.append(GENERAL_PREFIX);
		}
		// 开始年份
		sb.append(projectInfo.getStartYear());
		// 格式化rank
		sb.append(String.format("%02d", rank));
		return sb.toString();
	}

	/**
	 * Single-project form that ranks the project after all projects already started, so 12 started
	 * gives rank 13; it changes no record.
	 */
	public String generateGrantNo(ProjectInfo projectInfo){
		// 批准项目数量
		int count = this.count(Wrappers.<ProjectInfo>lambdaQuery().eq(ProjectInfo::getIsStart, IS_START_YES));
		int rank = count + 1;
		return generateGrantNo(projectInfo, rank);
	}

	/**
	 * 批量同意开始项目：生成项目编号
	 * @param projectIds 项目 id
	 * @return 同意的开始项目
	 */
	public List<ProjectInfo> batchGenerateGrantNo(List<Long> projectIds){
		List<ProjectInfo> projectInfoList = listByIds(projectIds);
		if(CollUtil.isEmpty(projectInfoList)){
			return null;
		}
		// 批准项目数量（是否立项=是）
		int count = this.count(Wrappers.<ProjectInfo>lambdaQuery().eq(ProjectInfo::getIsStart, IS_START_YES));
		for (ProjectInfo projectInfo : projectInfoList) {
			if(Objects.isNull(projectInfo)){
				continue;
			}
			// Rank counts the record's position in the loaded list and is taken before the started
			// check, so started records in the list still occupy a position; with 4 started
			// projects, the second loaded record gets rank 6.
			int index = projectInfoList.indexOf(projectInfo);
			int rank = count + index + 1;
			// Projects already started keep their grant number.
			if(Objects.equals(projectInfo.getIsStart(), IS_START_YES)){
				// 已经同意开始审批
				continue;
			}
			String grantNo = generateGrantNo(projectInfo, rank);
			projectInfo.setIsStart(IS_START_YES);
			projectInfo.setProjectGrantNo(grantNo);
		}
		return projectInfoList;
	}

	/**
	 * Child-row services that save uses to replace members, outcomes and subjects.
	 */
	private ISubjectInfoService subjectInfoService;
	private IProjectMemberService projectMemberService;
	private IOutcomeInfoService outcomeInfoService;

	private static final String GENERAL_PREFIX = "ZZUKFYB";

	private static final String POINT_PREFIX = "ZZUKFZD";

	/**
	 * Values of projectType that choose the grant-number prefix.
	 */
	private static final String PROJECT_TYPE_POINT = "1";

	private static final String PROJECT_TYPE_GENERAL = "2";

	/**
	 * Values of isStart for started and not started.
	 */
	private static final String IS_START_YES = "1";

	private static final String IS_START_NO = "0";

	public ProjectInfoServiceImpl(final ISubjectInfoService subjectInfoService,
			final IProjectMemberService projectMemberService, final IOutcomeInfoService outcomeInfoService) {
		this.subjectInfoService = subjectInfoService;
		this.projectMemberService = projectMemberService;
		this.outcomeInfoService = outcomeInfoService;
	}

}
