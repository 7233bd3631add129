package com.drarara.stuwork.training.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.training.entity.ProjectMember;
import com.drarara.stuwork.training.vo.ProjectMemberVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 项目成员 Mapper 接口
 *
 */
public interface ProjectMemberMapper extends BaseMapper<ProjectMember> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param projectMember
	 * @return
	 */
	List<ProjectMemberVO> selectProjectMemberPage(IPage page, @Param("query") ProjectMemberVO projectMember);

}
