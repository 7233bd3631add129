/*
 * Builds student counts and lists for a bonus award, split between all students and those that
 * meet the award's configured conditions. The tree method, the paging method and the school-wide
 * branch of the count method all load the award's conditions through
 * selectConditionParamDetailsByBizCategoryAndItemId. They turn those conditions into query
 * parameters with CrowdCoverUtil and pass them to CounterDeptTreeMapper. getCounterDeptTree nests
 * the mapper's per-class rows into a dept, major, grade and class tree with total and in-condition
 * counts. selectSchoolStudentsCount returns rank quotas for a dept manager's depts, or school
 * totals for any other role. Apart from its injected mappers and clients, the class keeps no state
 * between calls.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.drarara.basedata.vo.StudentVO;
import com.drarara.stuwork.bonus.entity.BonusQuotaDetail;
import com.drarara.stuwork.bonus.mapper.BonusQuotaDetailFlowMapper;
import com.drarara.stuwork.bonus.mapper.CounterDeptTreeMapper;
import com.drarara.stuwork.bonus.service.ICounterDeptTreeService;
import com.drarara.stuwork.bonus.util.CrowdCoverUtil;
import com.drarara.stuwork.bonus.vo.BonusDetailFlowVO;
import com.drarara.stuwork.bonus.vo.BonusQuotaDetailFlowVO;
import com.drarara.stuwork.bonus.vo.CounterClassVO;
import com.drarara.stuwork.bonus.vo.CounterDeptVO;
import com.drarara.stuwork.bonus.vo.CounterGradeVO;
import com.drarara.stuwork.bonus.vo.CounterMajorVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverParamVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverResultVO;
import com.drarara.stuwork.bonus.vo.SchoolStudentsCountVO;
import com.drarara.stuwork.bonus.vo.TempTreeVO;
import com.drarara.stuwork.support.entity.ApplyCondition;
import com.drarara.stuwork.team.feign.IDeptManagerClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.system.feign.ISysClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 */
@Service
public class CounterDeptTreeServiceImpl implements ICounterDeptTreeService {

	/**
	 * Used only to log how long building the tree took.
	 */
	private static final Logger log = LoggerFactory.getLogger(CounterDeptTreeServiceImpl.class);

	@Autowired
	private CounterDeptTreeMapper counterDeptTreeMapper;

	/**
	 * Resolves the current user's role id to a role alias, which chooses the counting path in
	 * selectSchoolStudentsCount.
	 */
	@Autowired
	private ISysClient sysClient;

	/**
	 * Supplies the ids of the depts a teacher manages, for the dept manager branch.
	 */
	@Autowired
	private IDeptManagerClient deptManagerClient;

	/**
	 * Reads the rank quota rows that dept managers get back.
	 */
	@Autowired
	private BonusQuotaDetailFlowMapper bonusQuotaDetailFlowMapper;

	/**
	 * Both mapper queries return rows that each carry dept, major, grade and class ids and names
	 * plus a userCount. Every level above class sums those counts. Example: a dept has rows A
	 * (major M1, grade 2020, 30), B (M1, 2020, 25) and C (M2, 2021, 40), and the limited rows are
	 * A 10 and C 5. The dept then gets 95 total and 15 limited, M1 gets 55 and 10, grade 2020 gets
	 * 55 and 10, and class B gets 25 and 0.
	 */
	@Override
	public List<CounterDeptVO> getCounterDeptTree(Long teacherId, String bonusTypeId) {
		// Nothing reassigns this, so both tree queries receive null for it.
		List<String> sqlCondition = null;
		List<CrowdCoverParamVO> crowdCoverParamVOS = null;
		//获取配置条件 项目编号：drarara-stuwork-bonus
		//最后一位为奖项id
		List<CrowdCoverResultVO> crowdCoverResultVOS = selectConditionParamDetailsByBizCategoryAndItemId("drarara-stuwork-bonus", Long.valueOf(bonusTypeId));
		// When this list is empty, no condition applies, and the unfiltered rows are reused as the
		// limited rows.
		crowdCoverParamVOS = CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);

		long startTime = System.currentTimeMillis();
		//返回的树数据
		List<CounterDeptVO> counterDeptList = new ArrayList<>();
		//获取被设置教师的所有学生信息
		List<TempTreeVO> deptTree = this.counterDeptTreeMapper.getCounterDeptTree(teacherId, sqlCondition, null);
		//获取被设置教师限制条件内的所有学生信息
		List<TempTreeVO> deptTreeLimit = crowdCoverParamVOS.size() == 0 ? deptTree : this.counterDeptTreeMapper.getCounterDeptTree(teacherId, sqlCondition, crowdCoverParamVOS);
		//以学院划分的map
		Map<String, List<TempTreeVO>> groupByDeptId = deptTree.stream().collect(Collectors.groupingBy(TempTreeVO::getDeptId));
		// Left null when no row meets the conditions, which makes every limited count below fall
		// through to 0.
		Map<String, List<TempTreeVO>> limitGrouped = (deptTreeLimit == null || deptTreeLimit.size() <= 0) ? null : deptTreeLimit.stream().collect(Collectors.groupingBy(TempTreeVO::getDeptId));

		groupByDeptId.forEach((deptId, majorList) -> {
			// Scans for the first row of this dept only to read its parent id and name. The break
			// at the end keeps it to one node per dept.
			for (TempTreeVO tempDept : deptTree) {
				if (!tempDept.getDeptId().equals(deptId)) {
					continue;
				}
				//第一级 dept
				CounterDeptVO deptVO = new CounterDeptVO();
				deptVO.setParentId(tempDept.getParentId());
				deptVO.setId(tempDept.getDeptId());
				deptVO.setTitle(tempDept.getDeptName());
				// majorList holds every row of this dept, so the sum covers all of its classes.
				int deptUserCount = majorList.stream().mapToInt(TempTreeVO::getUserCount).sum();
				deptVO.setUserCount(deptUserCount);
				//处理条件内的显示人数
				List<TempTreeVO> limitMajorList = null;
				// Only depts that have at least one in-condition row appear in the limited map.
				// The others get 0.
				if (limitGrouped != null && limitGrouped.keySet().contains(deptId)) {
					limitMajorList = limitGrouped.get(deptId);
				}

				if (limitMajorList != null && limitMajorList.size() > 0) {
					int limitUserCount = limitMajorList.stream().mapToInt(TempTreeVO::getUserCount).sum();
					//条件内部门内所有班总人数
					deptVO.setLimitUserCount(limitUserCount);
				} else {
					deptVO.setLimitUserCount(0);
				}
				//第二级 major
				List<CounterMajorVO> deptChildren = new ArrayList<>();
				// Regroups this dept's rows by major, so each gradeList below holds only one
				// major's rows.
				Map<String, List<TempTreeVO>> groupByMajorId = majorList.stream().collect(Collectors.groupingBy(TempTreeVO::getMajorId));
				Map<String, List<TempTreeVO>> limitMajorGrouped = (limitMajorList == null || limitMajorList.size() <= 0) ? null :
					limitMajorList.stream().collect(Collectors.groupingBy(TempTreeVO::getMajorId));
				//major层增加的处理
				groupByMajorId.forEach((majorId, gradeList) -> {
					// Takes the major's name from the first row anywhere in deptTree with this
					// major id. The break after the node is added gives one major node per major.
					for (TempTreeVO tempMajor : deptTree) {
						if (!tempMajor.getMajorId().equals(majorId)) {
							continue;
						}
						CounterMajorVO majorVO = new CounterMajorVO();
						majorVO.setParentId(deptId);
						majorVO.setId(tempMajor.getMajorId());
						majorVO.setTitle(tempMajor.getMajorName());
						int majorUserCount = gradeList.stream().mapToInt(TempTreeVO::getUserCount).sum();
						majorVO.setUserCount(majorUserCount);
						//条件内的student数据
						List<TempTreeVO> limitGradeList = (limitMajorGrouped == null || !limitMajorGrouped.keySet().contains(majorId)) ?
							null : limitMajorGrouped.get(majorId);
						if (limitGradeList != null && limitGradeList.size() > 0) {
							int limitGradeSize = limitGradeList.stream().mapToInt(TempTreeVO::getUserCount).sum();
							majorVO.setLimitUserCount(limitGradeSize);
						} else {
							majorVO.setLimitUserCount(0);
						}

						List<CounterGradeVO> majorChildren = new ArrayList<>();

						// The limited rows of this major, keyed by grade, are used for both the
						// grade and class limited counts.
						Map<String, List<TempTreeVO>> limitGradeGrouped = (limitGradeList == null || limitGradeList.size() <= 0) ? null :
							limitGradeList.stream().collect(Collectors.groupingBy(TempTreeVO::getGrade));
						//grade层的增加
						Map<String, Map<String, List<TempTreeVO>>> groupByGradeId = gradeList.stream()
							.collect(Collectors.groupingBy(TempTreeVO::getMajorId, Collectors.groupingBy(TempTreeVO::getGrade)));

						// gradeList holds only this major's rows, so the outer map has the single
						// key majorId. The check below skips any other key.
						groupByGradeId.forEach((gradeMajorId, gradeMap) -> gradeMap.forEach((grade, classInfo) -> {
							if (!gradeMajorId.equals(majorId) || !gradeMap.containsKey(grade)) {
								return;
							}
							CounterGradeVO gradeVO = new CounterGradeVO();
							gradeVO.setParentId(gradeMajorId);
							//此处的id()== title
							gradeVO.setId(gradeMap.get(grade).get(0).getGrade());
							gradeVO.setTitle(gradeMap.get(grade).get(0).getGrade());
							gradeVO.setUserCount(gradeMap.get(grade).stream().mapToInt(TempTreeVO::getUserCount).sum());
							// The grade's limited count is set only when this major has
							// in-condition rows. Otherwise the setter is not called for the grade.
							if (limitGradeGrouped != null && limitGradeGrouped.size() > 0) {
								int gradeUserCount = 0;
								if (limitGradeGrouped.keySet().contains(gradeMap.get(grade).get(0).getGrade())) {
									gradeUserCount = limitGradeGrouped.get(gradeMap.get(grade).get(0).getGrade()).stream().mapToInt(TempTreeVO::getUserCount).sum();
								}
								gradeVO.setLimitUserCount(gradeUserCount);
							}
							List<CounterClassVO> gradeChildren = new ArrayList<>();
							// Each row in the grade becomes one class node carrying that row's own
							// userCount.
							for (int i = 0; i < classInfo.size(); i++) {
								boolean flag = classInfo.get(i).getMajorId().equals(majorId) && classInfo.get(i).getGrade().equals(grade);
								if (!flag) {
									continue;
								}
								CounterClassVO classVO = new CounterClassVO();
								classVO.setParentId(classInfo.get(i).getGrade());
								classVO.setId(classInfo.get(i).getClassId());
								classVO.setTitle(classInfo.get(i).getClassName());
								classVO.setUserCount(classInfo.get(i).getUserCount());
								List<TempTreeVO> limitClassList = limitGradeGrouped == null || !limitGradeGrouped.keySet().contains(grade) ?
									null : limitGradeGrouped.get(grade);

								if (limitClassList != null && limitClassList.size() > 0) {
									// Matches in-condition rows of the same grade by class id and
									// uses the first match. A class with no match gets 0.
									TempTreeVO tempTreeVO = limitClassList.stream().filter(limitClass -> classVO.getId().equals(limitClass.getClassId())).findFirst().orElse(null);
									if (tempTreeVO != null) {
										classVO.setLimitUserCount(tempTreeVO.getUserCount());
									} else {
										classVO.setLimitUserCount(0);
									}

								} else {
									classVO.setLimitUserCount(0);
								}
								gradeChildren.add(classVO);
							}
							gradeVO.setChildren(gradeChildren);
							majorChildren.add(gradeVO);
						}));
						majorVO.setChildren(majorChildren);
						deptChildren.add(majorVO);
						break;
					}
				});
				deptVO.setChildren(deptChildren);
				counterDeptList.add(deptVO);
				break;
			}
		});
		long endTime = System.currentTimeMillis();
		// Logs the elapsed milliseconds for the whole tree build.
		log.info("time = " + (endTime - startTime));
		return counterDeptList;
	}

	@Override
	public SchoolStudentsCountVO selectSchoolStudentsCount(String bonusTypeId, Long batchId) {
		BladeUser currentUser = SecureUtil.getUser();
		SchoolStudentsCountVO schoolStudentsCountVO = new SchoolStudentsCountVO();
		// Without a logged-in user there is no role or teacher id to count against, so the call
		// fails with a ServiceException.
		if (currentUser == null) {
			throw new ServiceException("获取用户信息失败！");
		}
		List<CrowdCoverParamVO> crowdCoverParamVOSOfTotal = null;

		//获取当前登录用户角色类型
		String roleAlias = sysClient.getRoleAlias(Long.valueOf(currentUser.getRoleId())).getData();
		//根据角色类型选择不同的总人数获取方式
		Long teacherId = currentUser.getUserId();
		// Dept managers get quota data per managed dept instead of school totals.
		if ("dept_manager".equals(roleAlias)) {
			List<Long> deptIds = deptManagerClient.getManagerDeptIdByTeacherId(teacherId).getData();
			// With no managed depts, the returned object has no fields set.
			if (CollectionUtils.isNotEmpty(deptIds)) {
				BonusQuotaDetailFlowVO bonusQuotaDetailFlowVO = new BonusQuotaDetailFlowVO();
				bonusQuotaDetailFlowVO.setDeptIdList(deptIds);
				bonusQuotaDetailFlowVO.setBatchId(batchId);
				// Fetches the rank quota rows for the managed depts within the given batch.
				List<BonusQuotaDetailFlowVO> bonusQuotaDetailFlowVOS = bonusQuotaDetailFlowMapper.getRankQuota(bonusQuotaDetailFlowVO);
				// Grouping by dept id lets callers look up each managed dept's quota rows
				// directly.
				Map<Long, List<BonusQuotaDetailFlowVO>> deptQuotaVOS = bonusQuotaDetailFlowVOS.stream().collect(Collectors.groupingBy(BonusQuotaDetail::getDeptId));
				schoolStudentsCountVO.setStudentCountOfRank(deptQuotaVOS);
			}
		} else {
			//其他角色：学校总人数  和  封顶数
			//总人数
			int totalStudentsCount = selectSchoolStudentCount(null, null);
			//取到配置信息，设置值再执行一次
			List<CrowdCoverResultVO> crowdCoverResultVOS = selectConditionParamDetailsByBizCategoryAndItemId("drarara-stuwork-bonus", Long.valueOf(bonusTypeId));
			List<CrowdCoverParamVO> crowdCoverParamVOS = CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);
			int limitStudentsCount = 0;
			//如果条件为空，就不用执行SQL了
			if (crowdCoverParamVOS.size() <= 0) {
				// With no conditions every student qualifies, so the total is reused and a second
				// query is skipped.
				limitStudentsCount = totalStudentsCount;
			} else {
				limitStudentsCount = selectSchoolStudentCount(crowdCoverParamVOS, null);
			}
			schoolStudentsCountVO.setTotalStudentsCount(totalStudentsCount);
			schoolStudentsCountVO.setLimitStudentsCount(limitStudentsCount);
		}
		return schoolStudentsCountVO;
	}

	@Override
	public Integer selectSchoolStudentCount(List<CrowdCoverParamVO> crowdCoverParamVOS, Long studentId) {
		// Passing null for either argument leaves that filter off. The other methods here pass
		// null for studentId.
		return counterDeptTreeMapper.selectSchoolStudentCount(crowdCoverParamVOS, studentId);
	}

	@Override
	public List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndItemId(String bizCategory, Long bonusTypeId) {
		//取配置条件的参数明细
		List<CrowdCoverResultVO> crowdCoverResultVOS = counterDeptTreeMapper.selectConditionParamDetailsByBizCategoryAndItemId(bizCategory, bonusTypeId);
		//取所有无参数的配置信息
		List<ApplyCondition> applyConditions = counterDeptTreeMapper.selectConditionsWithNoParamByBizCategoryAndItemId(bizCategory, bonusTypeId);
		// Conditions that only carry a SQL fragment are folded into the returned list as one extra
		// entry.
		if (applyConditions != null && applyConditions.size() > 0) {
			// The mapper result can be null here, so a list is created before appending to it.
			if (crowdCoverResultVOS == null) {
				crowdCoverResultVOS = new ArrayList<>();
			}
			// Joins the non-blank SQL fragments with the ###CROWD_SPLIT### marker, so one value
			// carries every fragment and the marker separates them.
			String sqlContents = StrUtil.join("###CROWD_SPLIT###", applyConditions.stream().filter(applyCondition -> StrUtil.isNotBlank(applyCondition.getSqlContent())).map(ApplyCondition::getSqlContent).collect(Collectors.toList()));
			if (StrUtil.isNotBlank(sqlContents) && !sqlContents.equals(",")) {
				// The double-brace initializer creates an anonymous subclass of
				// CrowdCoverResultVO. It tags the joined SQL with the code qualifiedStudents so
				// the SQL travels to buildParam with the parameter details.
				crowdCoverResultVOS.add(new CrowdCoverResultVO() {{
					setParamCode("qualifiedStudents");
					setParamValue(sqlContents);
				}});
			}
		}
		// If no parameterless conditions exist, the mapper's list comes back unchanged.
		return crowdCoverResultVOS;
	}

	@Override
	public IPage<StudentVO> getNominateStudentPageNew(IPage<StudentVO> page, BonusDetailFlowVO bonusDetailFlow) {
		Long bonusTypeId = bonusDetailFlow.getBonusTypeId();
		// The conditions are loaded for the award named in the request, so paging matches the
		// counts the tree and totals show.
		List<CrowdCoverResultVO> crowdCoverResultVOS = selectConditionParamDetailsByBizCategoryAndItemId("drarara-stuwork-bonus", bonusTypeId);
		List<CrowdCoverParamVO> crowdCoverParamVOS = CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);
		// The mapper receives the page for paging, the request object and the condition
		// parameters, with no student id filter.
		List<StudentVO> studentVOS = counterDeptTreeMapper.selectSchoolStudentInfo(page, bonusDetailFlow, crowdCoverParamVOS, null);
		// setRecords returns the same page, now holding this result's students.
		return page.setRecords(studentVOS);
	}
}
