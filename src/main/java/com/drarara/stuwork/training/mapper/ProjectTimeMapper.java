package com.drarara.stuwork.training.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectTime;
import com.drarara.stuwork.training.vo.ProjectTimeVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 进度安排 Mapper 接口
 *
 */
public interface ProjectTimeMapper extends BaseMapper<ProjectTime> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param projectTime
	 * @return
	 */
	List<ProjectTimeVO> selectProjectTimePage(IPage page, @Param("query") ProjectTimeVO projectTime);


}
