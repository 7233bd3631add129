package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.ProjectInfo;
import com.drarara.stuwork.daily.vo.ProjectInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 申请（项目）信息Mapper 接口
 *
 */
public interface ProjectInfoMapper extends BaseMapper<ProjectInfo> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param projectInfo
	 * @return
	 */
	List<ProjectInfoVO> selectProjectInfoPage(IPage page, @Param("query") ProjectInfoVO projectInfo);

}
