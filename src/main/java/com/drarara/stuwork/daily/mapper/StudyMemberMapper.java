package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.StudyMember;
import com.drarara.stuwork.daily.vo.StudyMemberVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 研学成员信息Mapper 接口
 *
 */
public interface StudyMemberMapper extends BaseMapper<StudyMember> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param studyMember
	 * @return
	 */
	List<StudyMemberVO> selectStudyMemberPage(IPage page, @Param("query") StudyMemberVO studyMember);

}
