package com.drarara.stuwork.training.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectTask;
import com.drarara.stuwork.training.vo.ProjectTaskVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 项目分配任务 Mapper 接口
 *
 */
public interface ProjectTaskMapper extends BaseMapper<ProjectTask> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param projectTask
	 * @return
	 */
	List<ProjectTaskVO> selectProjectTaskPage(IPage page, @Param("query") ProjectTaskVO projectTask);

}
