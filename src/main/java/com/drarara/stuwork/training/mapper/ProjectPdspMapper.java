package com.drarara.stuwork.training.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectPdsp;
import com.drarara.stuwork.training.vo.ProjectPdspVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 项目副导师 Mapper 接口
 *
 */
public interface ProjectPdspMapper extends BaseMapper<ProjectPdsp> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param projectPdsp
	 * @return
	 */
	List<ProjectPdspVO> selectProjectPdspPage(IPage page, @Param("query") ProjectPdspVO projectPdsp);

}
