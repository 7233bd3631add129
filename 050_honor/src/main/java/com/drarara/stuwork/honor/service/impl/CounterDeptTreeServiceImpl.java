/*
 * Builds a department, major and grade tree with user counts for a teacher. The tree can be
 * narrowed by SQL fragments read from a bonus type's remark. One mapper query returns flat rows,
 * each holding department, major and grade ids, names and a user count. The method groups these
 * rows in memory and sums counts upward, so each department and major total equals the sum of its
 * grade rows.
 */
package com.drarara.stuwork.honor.service.impl;

import com.drarara.stuwork.honor.mapper.CounterDeptTreeMapper;
import com.drarara.stuwork.honor.service.ICounterDeptTreeService;
import com.drarara.stuwork.honor.vo.CounterDeptVO;
import com.drarara.stuwork.honor.vo.CounterGradeVO;
import com.drarara.stuwork.honor.vo.CounterMajorVO;
import com.drarara.stuwork.honor.vo.TempTreeVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.tool.utils.Func;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CounterDeptTreeServiceImpl implements ICounterDeptTreeService {

	private static final Logger log = LoggerFactory.getLogger(CounterDeptTreeServiceImpl.class);

	@Autowired
	private CounterDeptTreeMapper counterDeptTreeMapper;

	@Override
	public List<CounterDeptVO> getCounterDeptTree(Long teacherId, String bonusTypeId) {
		// Stays null when no bonus type or no remark is given, so the mapper gets no extra
		// conditions. Otherwise the remark is split on semicolons and each non-blank piece is
		// padded with spaces, so "a=1;;b=2" yields " a=1 " and " b=2 ". A remark of only
		// separators leaves an empty list rather than null.
		List<String> sqlCondition = null;
		if (StringUtils.isNotBlank(bonusTypeId)) {
			String remark = counterDeptTreeMapper.getBonusTypeRemark(bonusTypeId);
			if (StringUtils.isNotBlank(remark)) {
				List<String> conditions = Func.toStrList(";", remark);
				if (conditions != null && conditions.size() > 0) {
					sqlCondition = new ArrayList<>();
					for (String condition : conditions) {
						if (StringUtils.isNotBlank(condition)) {
							sqlCondition.add(" " + condition + " ");
						}
					}
				}
			}
		}
		long time1 = System.currentTimeMillis();

		List<CounterDeptVO> counterDeptList = new ArrayList<>();
		List<TempTreeVO> deptTree = counterDeptTreeMapper.getCounterDeptTree(teacherId, sqlCondition);
		// groupingBy gives no guaranteed order, so departments come out in no fixed order, and a
		// row with a null department id makes it throw.
		Map<String, List<TempTreeVO>> groupByDeptId = deptTree.stream().collect(Collectors.groupingBy(TempTreeVO::getDeptId));
		groupByDeptId.forEach((deptId, majorList) -> {
			// Scans all rows only to find this department's first row for its parent id and name.
			// The return inside the lambda ends the scan after one node is built, so each
			// department appears once.
			for (TempTreeVO tempDept : deptTree) {
				if (tempDept.getDeptId().equals(deptId)) {
					CounterDeptVO deptVO = new CounterDeptVO();
					deptVO.setParentId(tempDept.getParentId());
					deptVO.setId(tempDept.getDeptId());
					deptVO.setTitle(tempDept.getDeptName());
					// 设置当前部门的总人数
					int deptUserCount = majorList.stream().mapToInt(TempTreeVO::getUserCount).sum();
					deptVO.setUserCount(deptUserCount);
					// 处理当前部门的子元素
					List<CounterMajorVO> deptChildren = new ArrayList<>();
					// 将当前部门的子元素按照专业Id来分组
					Map<String, List<TempTreeVO>> groupByMajorId = majorList.stream()
						.collect(Collectors.groupingBy(TempTreeVO::getMajorId));
					groupByMajorId.forEach((majorId, gradeList) -> {
						for (TempTreeVO tempMajor : deptTree) {
							// The major's name comes from the first row with this major id, while
							// its count and grades come from this department's gradeList.
							if (tempMajor.getMajorId().equals(majorId)) {
								CounterMajorVO majorVO = new CounterMajorVO();
								majorVO.setParentId(deptId);
								majorVO.setId(tempMajor.getMajorId());
								majorVO.setTitle(tempMajor.getMajorName());
								// 设置当前专业的总人数
								int majorUserCount = gradeList.stream().mapToInt(TempTreeVO::getUserCount).sum();
								majorVO.setUserCount(majorUserCount);
								// 处理当前专业的子元素
								List<CounterGradeVO> majorChildren = new ArrayList<>();
								// Each row in the major's group becomes one grade leaf with its
								// own count, and the grade value serves as both id and title.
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
								return;
							}
						}
					});
					deptVO.setChildren(deptChildren);

					counterDeptList.add(deptVO);
					return;
				}
			}
		});
		// The elapsed time includes the mapper query as well as the grouping.
		long time2 = System.currentTimeMillis();
		log.info("time = " + (time2 - time1));
		return counterDeptList;
	}
	
}
