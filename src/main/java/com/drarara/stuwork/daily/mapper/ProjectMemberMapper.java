package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.ProjectMember;
import com.drarara.stuwork.daily.vo.ProjectMemberVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 学生申请成员Mapper 接口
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
