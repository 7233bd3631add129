package com.drarara.stuwork.training.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectResults;
import com.drarara.stuwork.training.vo.ProjectResultsVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 项目成果 Mapper 接口
 *
 */
public interface ProjectResultsMapper extends BaseMapper<ProjectResults> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param projectResults
	 * @return
	 */
	List<ProjectResultsVO> selectProjectResultsPage(IPage page, @Param("query") ProjectResultsVO projectResults);

}
