/*
 * Builds department-level rows from all matching rows, fetched unpaged: each becomes a record
 * whose children are its department's rows and whose count is the department total of mapper
 * counts by training level and grades, then the list is paged in memory.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.drarara.stuwork.team.entity.TeamDeptGrade;
import com.drarara.stuwork.team.mapper.TeamDeptGradeMapper;
import com.drarara.stuwork.team.service.ITeamDeptGradeService;
import com.drarara.stuwork.team.vo.TeamDeptGradeVO;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.tool.utils.BeanUtil;
import org.springframework.stereotype.Service;

/**
 * 各二级学院各阶段师生比 服务实现类
 *
 */
@Service
public class TeamDeptGradeServiceImpl extends ServiceImpl<TeamDeptGradeMapper, TeamDeptGrade> implements ITeamDeptGradeService {

	@Override
	public IPage<TeamDeptGradeVO> selectTeamDeptGradePage(IPage<TeamDeptGradeVO> page, TeamDeptGradeVO teamDeptGradeVO) {
		// A non-blank key is wrapped in percent signs for a LIKE match, which changes the caller's
		// VO.
		if (StrUtil.isNotBlank(teamDeptGradeVO.getQueryKey())) {
			teamDeptGradeVO.setQueryKey("%" + teamDeptGradeVO.getQueryKey() + "%");
		}
		// A null page fetches every matching row, since paging happens below.
		List<TeamDeptGradeVO> list = baseMapper.selectTeamDeptGradePage(null, teamDeptGradeVO);
		if (list != null && !list.isEmpty()) {
			Map<Long, List<TeamDeptGradeVO>> map = list.stream().collect(Collectors.groupingBy(TeamDeptGradeVO::getDeptId));
			List<TeamDeptGradeVO> list1 = list.stream().map(t -> {
				String grade = t.getGrade();
				// A blank grade passes an empty array to countNum instead of null.
				String[] grades = new String[0];
				if (StrUtil.isNotBlank(grade)) {
					grades = grade.split(",");
				}
				TeamDeptGradeVO t1 = BeanUtil.copy(t, TeamDeptGradeVO.class);
				Integer countNum = baseMapper.countNum(t.getDeptId(), t.getTrainingLevel(), grades);
				t1.setChildren(map.get(t.getDeptId()).stream().map(x -> BeanUtil.copy(x, TeamDeptGrade.class)).collect(Collectors.toList()));
				t1.setCount(countNum);
				// Clearing level and grade and using the department id as id turns the copy into a
				// department-level record.
				t1.setTrainingLevel(null);
				t1.setGrade(null);
				t1.setId(t.getDeptId());
				return t1;
			}).collect(Collectors.toList());
			//先算各院系合计
			Map<Long, Integer> map1 = list1.stream().collect(Collectors.groupingBy(TeamDeptGradeVO::getDeptId, Collectors.summingInt(TeamDeptGradeVO::getCount)));
			List<TeamDeptGradeVO> list2 = list1.stream().map(t -> {
				// Each row gets its department's total: counts 3 and 5 both become 8.
				t.setCount(map1.get(t.getDeptId()));
				return t;
			}).distinct().collect(Collectors.toList());
			// 内存分页
			page.setTotal(list2.size());
			// Page 2 of size 10 covers indices 10 to 20, with the end capped at the list size.
			long fromIndex = (page.getCurrent() - 1) * page.getSize();
			long endIndex = page.getCurrent() * page.getSize();
			if (endIndex > list2.size()) {
				endIndex = list2.size();
			}
			list2.add(new TeamDeptGradeVO());
			page.setRecords(list2.subList((int) fromIndex, (int) endIndex));
		}
		return page;
	}
}
