/*
 * Builds a department, major and grade tree of student counts for one bonus type, where each node
 * holds a total count and a count limited by crowd-cover conditions. The conditions are read by
 * selectConditionParamDetailsByBizCategoryAndItemId, which merges parameter details with raw SQL
 * conditions. CrowdCoverUtil then turns them into mapper parameters. The same conditions also
 * drive the school-wide total and limited counts.
 */
package com.drarara.stuwork.bonus.service.impl;

import cn.hutool.core.util.StrUtil;

import com.drarara.stuwork.bonus.mapper.CounterDeptTreeMapper;
import com.drarara.stuwork.bonus.service.ICounterDeptTreeService;
import com.drarara.stuwork.bonus.util.CrowdCoverUtil;
import com.drarara.stuwork.bonus.vo.CounterDeptVO;
import com.drarara.stuwork.bonus.vo.CounterGradeVO;
import com.drarara.stuwork.bonus.vo.CounterMajorVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverParamVO;
import com.drarara.stuwork.bonus.vo.CrowdCoverResultVO;
import com.drarara.stuwork.bonus.vo.SchoolStudentsCountVO;
import com.drarara.stuwork.bonus.vo.TempTreeVO;
import com.drarara.stuwork.support.entity.ApplyCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CounterDeptTreeServiceImpl implements ICounterDeptTreeService {

	private static final Logger log = LoggerFactory.getLogger(CounterDeptTreeServiceImpl.class);

	@Autowired
	private CounterDeptTreeMapper counterDeptTreeMapper;

	/**
	 * The mapper returns flat rows, each carrying dept, major, grade and a user count. Rows are
	 * grouped by dept and then by major, and each row becomes a grade node, with counts summed
	 * upward. Example: rows (M1,2020,30), (M1,2021,20) and (M2,2020,10) in dept D give D=60, M1=50
	 * and M2=10. If the filtered query returns only (M1,2020,12), then D and M1 get a limit of 12,
	 * M2 gets 0 and grade 2021 gets 0.
	 */
	@Override
	public List<CounterDeptVO> getCounterDeptTree(Long teacherId,String bonusTypeId) {

		List<String> sqlCondition =null;
		List<CrowdCoverParamVO> crowdCoverParamVOS = null;
		//获取人群覆盖条件
		List<CrowdCoverResultVO> crowdCoverResultVOS = this.selectConditionParamDetailsByBizCategoryAndItemId("drarara-stuwork-bonus",Long.valueOf(bonusTypeId));
		//构建人群覆盖条件信息
		crowdCoverParamVOS = CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);

		long s = System.currentTimeMillis();

		//单位列表
		List<CounterDeptVO> counterDeptList = new ArrayList<>();
		List<TempTreeVO> deptTree = counterDeptTreeMapper.getCounterDeptTree(teacherId,  sqlCondition,  null);
		// With no condition parameters, the unfiltered rows are reused, so every limit count
		// equals its total. Otherwise a second query runs with the parameters.
		List<TempTreeVO> deptTreeLimit = crowdCoverParamVOS.size() <= 0 ? deptTree : counterDeptTreeMapper.getCounterDeptTree(teacherId,  sqlCondition,  crowdCoverParamVOS);

		Map<String, List<TempTreeVO>> groupByDeptId = deptTree.stream().collect(Collectors.groupingBy(TempTreeVO::getDeptId));
		// This is null when the filtered query returns nothing, and then every dept and major
		// limit count is set to 0.
		Map<String, List<TempTreeVO>> limitGrouped = deptTreeLimit != null && deptTreeLimit.size() > 0 ? deptTreeLimit.stream().collect(Collectors.groupingBy(TempTreeVO::getDeptId)) : null;

		groupByDeptId.forEach((deptId,majorList)->{
			// The first row with this dept id supplies the parent and name. The break after the
			// node is added keeps one node per dept.
			for (TempTreeVO tempDept : deptTree) {
				if(!tempDept.getDeptId().equals(deptId)){
					continue;
				}
				//以第一条数据填入内容
				CounterDeptVO deptVO = new CounterDeptVO();
				deptVO.setParentId(tempDept.getParentId());
				deptVO.setId(tempDept.getDeptId());
				deptVO.setTitle(tempDept.getDeptName());

				//每一个单位总人数
				int deptUserCount = majorList.stream().mapToInt(TempTreeVO::getUserCount).sum();
				deptVO.setUserCount(deptUserCount);

				List<TempTreeVO> limitMajorList = null;
				//根据条件过滤后每一个单位总人数
				if(limitGrouped != null  && limitGrouped.keySet().contains(deptId)){
					limitMajorList = limitGrouped.get(deptId);
				}
				if(limitMajorList !=null && limitMajorList.size() >0){
					deptVO.setLimitUserCount(limitMajorList.stream().mapToInt(TempTreeVO::getUserCount).sum());
				}else{
					deptVO.setLimitUserCount(0);
				}

				//专业列表
				List<CounterMajorVO> deptChildren = new ArrayList<>();

				Map<String, List<TempTreeVO>> groupByMajorId =  majorList.stream().collect(Collectors.groupingBy(TempTreeVO::getMajorId));
				// This is null when the dept has no filtered rows, which sends every major in it
				// to the limit-0 branch.
				Map<String, List<TempTreeVO>> limitMajorGrouped = limitMajorList != null && limitMajorList.size() > 0 ? limitMajorList.stream().collect(Collectors.groupingBy(TempTreeVO::getMajorId)) : null;

				groupByMajorId.forEach((majorId,gradeList)->{
					// The name comes from the first row in the whole flat list with this major id.
					// The break after adding keeps one node per major.
					for (TempTreeVO tempMajor : deptTree) {
						if(!tempMajor.getMajorId().equals(majorId)){
							continue;
						}
						//以第一条数据填入内容
						CounterMajorVO majorVO = new CounterMajorVO();
						majorVO.setParentId(deptId);
						majorVO.setId(tempMajor.getMajorId());
						majorVO.setTitle(tempMajor.getMajorName());

						//每一个专业总人数
						int majorUserCount = gradeList.stream().mapToInt(TempTreeVO::getUserCount).sum();
						majorVO.setUserCount(majorUserCount);

						List<TempTreeVO> limitGradeList = null;
						if(limitMajorGrouped != null && limitMajorGrouped.keySet().contains(majorId)){
							limitGradeList = limitMajorGrouped.get(majorId);
						}

						//根据条件过滤后每一个专业总人数
						if(limitGradeList !=null && limitGradeList.size() >0){
							majorVO.setLimitUserCount(limitGradeList.stream().mapToInt(TempTreeVO::getUserCount).sum());
						}else{
							majorVO.setLimitUserCount(0);
						}
						//年级列表
						List<CounterGradeVO> majorChildren =  new ArrayList<>();
						// Filtered rows of this major are keyed by grade, so each grade can look
						// up its own limited count.
						Map<String, List<TempTreeVO>> limitGradeGrouped = limitGradeList !=null && limitGradeList.size() >0 ? limitGradeList.stream().collect(Collectors.groupingBy(TempTreeVO::getGrade)) : null;

						//年级列表
						gradeList.forEach(grade->{
							CounterGradeVO gradeVO = new CounterGradeVO();
							gradeVO.setParentId(majorId);
							gradeVO.setId(grade.getGrade());
							gradeVO.setTitle(grade.getGrade());
							gradeVO.setUserCount(grade.getUserCount());

							if(limitGradeGrouped != null && limitGradeGrouped.size() >0){
								if(limitGradeGrouped.keySet().contains(grade.getGrade())){
									// Only the first filtered row for the grade is used as the
									// limit count.
									gradeVO.setLimitUserCount(limitGradeGrouped.get(grade.getGrade()).get(0).getUserCount());
								}else{
									gradeVO.setLimitUserCount(0);
								}

							}



							majorChildren.add(gradeVO);
						});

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


		long e = System.currentTimeMillis();

		// Logs the elapsed milliseconds of the queries and tree building.
		log.info("time = "+(e-s));

		return counterDeptList;
	}

	/**
	 * The total counts every student with no parameters. The limited count reuses the total when
	 * there are no conditions, and otherwise queries again with the parameters.
	 */
	@Override
	public SchoolStudentsCountVO selectSchoolStudentsCount(String bonusTypeId) {

		//学校总人数
		int totalStudentsCount = this.selectSchoolStudentCount(null, null);

		//获取人群覆盖条件
		List<CrowdCoverResultVO> crowdCoverResultVOS = this.selectConditionParamDetailsByBizCategoryAndItemId("drarara-stuwork-bonus",Long.valueOf(bonusTypeId));
		//构建人群覆盖条件信息
		List<CrowdCoverParamVO> crowdCoverParamVOS = CrowdCoverUtil.INSTANCE.buildParam(crowdCoverResultVOS);

		int limitStudentsCount = 0;

		if(crowdCoverParamVOS.size() <= 0){
			limitStudentsCount = totalStudentsCount;
		}else{
			//人群可覆盖学校总人数
			limitStudentsCount = this.selectSchoolStudentCount(crowdCoverParamVOS, null);
		}


		// The total is set in an instance initializer of an anonymous subclass, and the limit is
		// set after construction.
		SchoolStudentsCountVO schoolStudentsCountVO = new SchoolStudentsCountVO(){
			{
				//学校总人数
				setTotalStudentsCount(totalStudentsCount);
			}
		};

		// 人群可覆盖学校总人数
		schoolStudentsCountVO.setLimitStudentsCount(limitStudentsCount);

		return schoolStudentsCountVO;
	}

	/**
	 * @description 查询学生总人数
	 **/
	@Override
	public Integer selectSchoolStudentCount(List<CrowdCoverParamVO> crowdCoverParamVOS,Long studentId) {
		// A null parameter list and a null student id are how the school-wide total is requested.
		return counterDeptTreeMapper.selectSchoolStudentCount(crowdCoverParamVOS,studentId);
	}

	/**
	 *@description  根据业务编码和事件id获取人群覆盖配置的参数详情
	 **/
	@Override
	public List<CrowdCoverResultVO> selectConditionParamDetailsByBizCategoryAndItemId(String bizCategory, Long bonusTypeId) {
		// The parameterized condition details come first. The mapper may return null, which is
		// replaced with a list below only when raw SQL conditions exist.
		List<CrowdCoverResultVO> crowdCoverResultVOS = counterDeptTreeMapper.selectConditionParamDetailsByBizCategoryAndItemId(bizCategory, bonusTypeId);

		/*通用sql包*/
		List<ApplyCondition> applyConditions = counterDeptTreeMapper.selectConditionsWithNoParamByBizCategoryAndItemId(bizCategory, bonusTypeId);

		// Raw SQL conditions carry no parameters, so they are folded into the same result list.
		// When there are none, the mapper result is returned unchanged.
		if((applyConditions != null && applyConditions.size() >0)){
			if(crowdCoverResultVOS == null){
				crowdCoverResultVOS = new ArrayList<>();
			}
			/*cast domain to vo*/

			String sqlContents = StrUtil.join("###CROWD_SPLIT###",new Object[]{applyConditions.stream().filter(applyCondition -> StrUtil.isNotBlank(applyCondition.getSqlContent())).map(ApplyCondition::getSqlContent).collect(Collectors.toList())});

			// The joined SQL becomes a single entry with code qualifiedStudents, so buildParam
			// receives it alongside the other parameters.
			if(StrUtil.isNotBlank(sqlContents) && !(sqlContents.equals(","))){
				crowdCoverResultVOS.add(new CrowdCoverResultVO(){
					{
						setParamCode("qualifiedStudents");
						setParamValue(sqlContents);
					}
				});
			}

		}

		return crowdCoverResultVOS;
	}

}
