package com.drarara.stuwork.training.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectScore;
import com.drarara.stuwork.training.vo.ProjectScoreVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 项目评分 Mapper 接口
 *
 */
public interface ProjectScoreMapper extends BaseMapper<ProjectScore> {

	/**
	 * 未打分分页
	 *
	 * @param page
	 * @param projectScore
	 * @return
	 */
	List<ProjectScoreVO> selectNotGradePage(IPage page, @Param("query") ProjectScoreVO projectScore);

    /**
     * 已打分分页
     * @param page
     * @param projectScore
     * @return
     */
	List<ProjectScoreVO> selectGradePage(IPage page, @Param("query")  ProjectScoreVO projectScore);

	/**
	 * 获取已打分和未打分评分
	 * @param entity
	 * @return
	 */
	List<ProjectScoreVO> getList(@Param("query") ProjectScore entity);

}
