/*
 * Builds a three-level tree of department, major and grade student counts for a teacher and school
 * year, and gives school-wide totals, from flat rows returned by CounterDeptTreeMapper. For an
 * honour type, the crowd conditions are read through
 * selectConditionParamDetailsByBizCategoryAndItemId and turned into query parameters by
 * CrowdCoverUtil. They are then passed to the mapper a second time, so each node holds both an
 * unrestricted count and a restricted count. Rows are grouped first by department id and then by
 * major id, and each grade row becomes a leaf. getCounterDeptTreeList repeats the same tree build
 * without any conditions.
 */
package com.drarara.stuwork.honor.service.impl;

import com.drarara.stuwork.honor.mapper.CounterDeptTreeMapper;
import com.drarara.stuwork.honor.service.ICounterDeptTreeService;
import com.drarara.stuwork.honor.util.CrowdCoverUtil;
import com.drarara.stuwork.honor.vo.CounterDeptVO;
import com.drarara.stuwork.honor.vo.CounterGradeVO;
import com.drarara.stuwork.honor.vo.CounterMajorVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverParamVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverResultVO;
import com.drarara.stuwork.honor.vo.SchoolStudentsCountVO;
import com.drarara.stuwork.honor.vo.TempTreeVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

@Service
public class CounterDeptTreeServiceImpl implements ICounterDeptTreeService {
	
	private static final Logger log = LoggerFactory.getLogger(CounterDeptTreeServiceImpl.class);
	@Autowired
	private CounterDeptTreeMapper counterDeptTreeMapper;

	@Override
	public List<CounterDeptVO> getCounterDeptTree(Long teacherId,String schoolYear,String honorTypeId) {
		Assert.notNull(schoolYear, "批次的学年不可为空！");
		
		 /*
         荣誉人群范围条件  如: 政治面貌 是 共青团员或其他, 用户管理- 设计器的 条件
         */
		List<CrowdCoverParamVO> crowdCoverParamVOS = null;
		
		// honorTypeId must be a numeric string, because Long.valueOf throws NumberFormatException
		// on null or non-numeric input before any tree query runs.
		List<CrowdCoverResultVO> crowdCoverResultVOS = selectConditionParamDetailsByBizCategoryAndItemId(
                "drarara-stuwork-honor", Long.valueOf(honorTypeId));
        crowdCoverParamVOS = CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);
        
        // Start time for the elapsed-milliseconds figure logged at the end of the method.
        long s = System.currentTimeMillis();
		List<CounterDeptVO> counterDeptList = new ArrayList<>();
		//查询不限制人群筛选条件的查询结果
		List<TempTreeVO> deptTree = counterDeptTreeMapper.getCounterDeptTree(teacherId,schoolYear,null);
		//查询受限制人群筛选条件的查询结果
		List<TempTreeVO> deptTreeLimit = crowdCoverParamVOS.size()<=0?deptTree:counterDeptTreeMapper.getCounterDeptTree(teacherId,schoolYear,crowdCoverParamVOS);
        //search from group
        //deptId院系ID，分组 获取不受限制人群筛选的各专业年级学生人数
		Map<String, List<TempTreeVO>> groupByDeptId = deptTree.stream().collect(Collectors.groupingBy(TempTreeVO::getDeptId));
		//deptId院系ID，分组 获取受限制人群筛选的各专业年级学生人数
		Map<String, List<TempTreeVO>> limitGrouped = deptTreeLimit!=null && deptTreeLimit.size()>0?deptTreeLimit.stream().collect(Collectors.groupingBy(TempTreeVO::getDeptId)):null;
		// Departments come out in the iteration order of the grouping map, not in the row order of
		// the query. The linear scan finds the first row of this department only to copy its
		// parent id and name, and break keeps one node per department.
		groupByDeptId.forEach((deptId, majorList) -> {
			for(TempTreeVO tempDept : deptTree) {
				if(tempDept.getDeptId().equals(deptId)) {
					CounterDeptVO deptVO = new CounterDeptVO();
					deptVO.setParentId(tempDept.getParentId());
					deptVO.setId(tempDept.getDeptId());
					deptVO.setTitle(tempDept.getDeptName());
					//不受限人群筛选，同院系的学生人数之和
					int deptUserCount = majorList.stream().mapToInt(TempTreeVO::getUserCount).sum();
					deptVO.setUserCount(deptUserCount);
					//受限人群筛选，同院系的学生人数之和
					List<TempTreeVO> limitMajorList = null;
					if(limitGrouped!=null && limitGrouped.keySet().contains(deptId)) {
						limitMajorList = limitGrouped.get(deptId);
					}
					//设置可申请人数，为受限人群之和
					if(limitMajorList!=null && limitMajorList.size()>0) {
						// Example: if the unrestricted rows for department D are (M1, 2021, 30),
						// (M1, 2022, 25) and (M2, 2021, 40), D counts 95. If the only restricted
						// row is (M1, 2021, 10), D's restricted count is 10, M1 gets 55 and 10,
						// and M2 gets 40 and 0.
						deptVO.setLimitUserCount(limitMajorList.stream().mapToInt(TempTreeVO::getUserCount).sum());
					}else {
						deptVO.setLimitUserCount(0);
					}
					
					List<CounterMajorVO> deptChildren = new ArrayList<>();
					
					//majorId，分组，获取不受限人群筛选条件同一个专业下各个年级的学生人数
					Map<String, List<TempTreeVO>> groupByMajorId = majorList.stream().collect(Collectors.groupingBy(TempTreeVO::getMajorId));
					//majorId，分组，获取受限人群筛选条件同一个专业下各个年级的学生人数
					Map<String, List<TempTreeVO>> limitMajorGrouped = limitMajorList!=null && limitMajorList.size()>0?limitMajorList.stream().collect(Collectors.groupingBy(TempTreeVO::getMajorId)):null;
					groupByMajorId.forEach((majorId, gradeList) -> {
						// The scan covers all of deptTree, not just this department's rows, so the
						// major's name comes from the first row anywhere with that major id, and
						// break stops at that match.
						for(TempTreeVO tempMajor : deptTree) {
							if(tempMajor.getMajorId().equals(majorId)) {
								CounterMajorVO majorVO = new CounterMajorVO();
								majorVO.setParentId(deptId);
								majorVO.setId(tempMajor.getMajorId());
								majorVO.setTitle(tempMajor.getMajorName());
								//不限制人群筛选条件下，同一个专业下各个年级的人数之和
								int majorUserCount = gradeList.stream().mapToInt(TempTreeVO::getUserCount).sum();
								majorVO.setUserCount(majorUserCount);
								
								List<TempTreeVO> limitGradeList = null;
								if(limitMajorGrouped!=null && limitMajorGrouped.keySet().contains(majorId)) {
									limitGradeList = limitMajorGrouped.get(majorId);
								}
								//受限专业条件下，各个年级的学生人数之和
								if(limitGradeList!=null && limitGradeList.size()>0) {
									majorVO.setLimitUserCount(limitGradeList.stream().mapToInt(TempTreeVO::getUserCount).sum());
								}
								else {
									majorVO.setLimitUserCount(0);
								}
								//受限人群条件下， 按年级名称grade分组获取不同年级的学生人数
								Map<String, List<TempTreeVO>> limitGradeGrouped = limitGradeList!=null && limitGradeList.size()>0?limitGradeList.stream().collect(Collectors.groupingBy(TempTreeVO::getGrade)):null;
								List<CounterGradeVO> majorChildren = new ArrayList<>();
								// Each row in gradeList becomes one leaf, so two rows with the
								// same grade name in one major would give two leaves with that
								// name.
								gradeList.forEach(grade -> {
									CounterGradeVO gradeVO = new CounterGradeVO();
									gradeVO.setParentId(majorId);
									gradeVO.setId(grade.getGrade());
									gradeVO.setTitle(grade.getGrade());
									gradeVO.setUserCount(grade.getUserCount());  
									//从分组中获取同一名称的年级的人数显示到可申请人数中
									if(limitGradeGrouped!=null && limitGradeGrouped.size()>0) {
										if(limitGradeGrouped.keySet().contains(grade.getGrade())) {
											// Takes the first restricted row with this grade name,
											// and any further rows with the same name in this
											// major are not added.
											gradeVO.setLimitUserCount(limitGradeGrouped.get(grade.getGrade()).get(0).getUserCount());
										}
										else {
											gradeVO.setLimitUserCount(0);
										}
									}
									
									majorChildren.add(gradeVO);
								});
								majorVO.setChildren(majorChildren);
								deptChildren.add(majorVO);
								break;
							}
						}
					});
					deptVO.setChildren(deptChildren);
					counterDeptList.add(deptVO);
					break;
				}
			}
		});
		long e = System.currentTimeMillis();
		log.info("time = "+(e-s));
		return counterDeptList;
	}
	
	@Override
	public SchoolStudentsCountVO selectSchoolStudentsCount(String schoolYear, String honorTypeId) {
		
		 /*
         全校范围内，查询所有学生人数
         */
		int totalStudentsCount = selectSchoolStudentCount(null,null,schoolYear);
		 /*
        荣誉人群范围条件  如: 政治面貌 是 共青团员或其他, 用户管理- 设计器的 条件
         */
		List<CrowdCoverParamVO> crowdCoverParamVOS = null;
		
		List<CrowdCoverResultVO> crowdCoverResultVOS = selectConditionParamDetailsByBizCategoryAndItemId(
		        "drarara-stuwork-honor", Long.valueOf(honorTypeId));
		crowdCoverParamVOS = CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);
		
		int limitStudentsCount = 0;
		
		 /*
        如果没有维护筛选条件，则限定的人数等于学生总人数
         */
		if(crowdCoverParamVOS.size()<=0) {
			limitStudentsCount = totalStudentsCount;
		}else {
			 /*
            根据受限筛选条件，查询符合条件的学生人数
             */
			limitStudentsCount = selectSchoolStudentCount(crowdCoverParamVOS,null,schoolYear);
		}
		// Double-brace initialisation creates an anonymous subclass of SchoolStudentsCountVO to
		// set the total, and the limited count is set on the next line.
		SchoolStudentsCountVO schoolStudentsCountVO = new SchoolStudentsCountVO() {{setTotalStudentsCount(totalStudentsCount);}};
		schoolStudentsCountVO.setLimitStudentsCount(limitStudentsCount);
		return schoolStudentsCountVO;
	}

	@Override
	public Integer selectSchoolStudentCount(List<CrowdCoverParamVO> crowdCoverParamVOS,Long studentId,String schoolYear) {
		// Delegates straight to the mapper, and selectSchoolStudentsCount unboxes the Integer it
		// returns into an int.
		return counterDeptTreeMapper.selectSchoolStudentCount(crowdCoverParamVOS,studentId,schoolYear);
	}

	@Override
	public List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndItemId(String bizCategory, Long honorTypeId) {
		return counterDeptTreeMapper.selectConditionParamDetailsByBizCategoryAndItemId(bizCategory, honorTypeId);
	}
	
	/*-------------------------------以下是最简单的树结构-------------------------------*/
	
	@Override
	public List<CounterDeptVO> getCounterDeptTreeList(Long teacherId) {
		long s = System.currentTimeMillis();
		List<CounterDeptVO> counterDeptList = new ArrayList<>();
		// Uses the same grouping as getCounterDeptTree, but from a single query with no school
		// year or conditions, so nodes carry user counts only and no restricted counts.
		List<TempTreeVO> deptTree = counterDeptTreeMapper.getCounterDeptTreeList(teacherId);
        //search from group
		Map<String, List<TempTreeVO>> groupByDeptId = deptTree.stream().collect(Collectors.groupingBy(TempTreeVO::getDeptId));
		groupByDeptId.forEach((deptId, majorList) -> {
			for(TempTreeVO tempDept : deptTree) {
				if(tempDept.getDeptId().equals(deptId)) {
					CounterDeptVO deptVO = new CounterDeptVO();
					deptVO.setParentId(tempDept.getParentId());
					deptVO.setId(tempDept.getDeptId());
					deptVO.setTitle(tempDept.getDeptName());
					int deptUserCount = majorList.stream().mapToInt(TempTreeVO::getUserCount).sum();
					deptVO.setUserCount(deptUserCount);
					List<CounterMajorVO> deptChildren = new ArrayList<>();
					Map<String, List<TempTreeVO>> groupByMajorId = majorList.stream().collect(Collectors.groupingBy(TempTreeVO::getMajorId));
					groupByMajorId.forEach((majorId, gradeList) -> {
						for(TempTreeVO tempMajor : deptTree) {
							if(tempMajor.getMajorId().equals(majorId)) {
								CounterMajorVO majorVO = new CounterMajorVO();
								majorVO.setParentId(deptId);
								majorVO.setId(tempMajor.getMajorId());
								majorVO.setTitle(tempMajor.getMajorName());
								int majorUserCount = gradeList.stream().mapToInt(TempTreeVO::getUserCount).sum();
								majorVO.setUserCount(majorUserCount);
								List<CounterGradeVO> majorChildren = new ArrayList<>();
								gradeList.forEach(grade -> {
									CounterGradeVO gradeVO = new CounterGradeVO();
									gradeVO.setParentId(majorId);
									gradeVO.setId(grade.getGrade());
									gradeVO.setTitle(grade.getGrade());
									gradeVO.setUserCount(grade.getUserCount());
									majorChildren.add(gradeVO);
								});
								majorVO.setChildren(majorChildren);
								deptChildren.add(majorVO);
								break;
							}
						}
					});
					deptVO.setChildren(deptChildren);
					counterDeptList.add(deptVO);
					break;
				}
			}
		});
		long e = System.currentTimeMillis();
		log.info("time = "+(e-s));
		return counterDeptList;
	}

}
