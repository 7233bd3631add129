package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.Teacher;
import com.drarara.stuwork.daily.entity.EmphasisStudent;
import com.drarara.stuwork.daily.vo.EmphasisStudentVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 保障重点学生信息Mapper 接口
 *
 */
public interface EmphasisStudentMapper extends BaseMapper<EmphasisStudent> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param emphasisStudent
	 * @return
	 */
	List<EmphasisStudentVO> selectEmphasisStudentPage(IPage page, @Param("query") EmphasisStudentVO emphasisStudent);

	/**
	 * org_id 获取teacher_id
	 * @param orgId
	 * @return
	 */
	List<Teacher> teacherList(Long orgId);
}
