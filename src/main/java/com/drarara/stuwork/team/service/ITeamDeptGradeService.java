package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.service.IService;
import com.drarara.stuwork.team.entity.TeamDeptGrade;
import com.drarara.stuwork.team.vo.TeamDeptGradeVO;

/**
 * 学生工作团队-学院考核成绩 服务类
 */
public interface ITeamDeptGradeService extends IService<TeamDeptGrade> {

	/**
	 * 分页显示学院考核成绩表
	 * @param page
	 * @param teamDeptGrade
	 * @return
	 */
	IPage<TeamDeptGradeVO> selectTeamDeptGradePage(IPage<TeamDeptGradeVO> page, TeamDeptGradeVO teamDeptGrade);

}
