package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.ProjectEnding;
import com.drarara.stuwork.daily.vo.ProjectEndingVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 结项申请Mapper 接口
 *
 */
public interface ProjectEndingMapper extends BaseMapper<ProjectEnding> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param projectEnding
	 * @return
	 */
	List<ProjectEndingVO> selectProjectEndingPage(IPage page, @Param("query") ProjectEndingVO projectEnding);

}
