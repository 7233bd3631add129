package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.TeamDeptGrade;
import com.drarara.stuwork.team.vo.TeamDeptGradeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 年度考核、学院排名配置 Mapper 接口
 *
 */
public interface TeamDeptGradeMapper extends BaseMapper<TeamDeptGrade> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param teamDeptGrade
	 * @return
	 */
	List<TeamDeptGradeVO> selectTeamDeptGradePage(IPage page, @Param("query") TeamDeptGradeVO teamDeptGrade);

	/**
	 * 按院系、培养层次和年级统计数量
	 * @param deptId
	 * @param trainingLevel
	 * @param grades
	 * @return
	 */
	Integer countNum(@Param("deptId") Long deptId,
					 @Param("trainingLevel") String trainingLevel,
					 @Param("grades") String[] grades
	);
}
