/*
 * Mapper for ClassTeacherLog rows. Besides inherited MyBatis-Plus CRUD, it adds a paged VO search
 * whose filter object is bound as "query". It also adds a batch lookup of teacher–class log
 * entries across many teacher ids for one role type.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.ClassTeacherLog;
import com.drarara.stuwork.team.vo.ClassTeacherLogVO;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ClassTeacherLogMapper extends BaseMapper<ClassTeacherLog> {

	/**
	 * 分页查询
	 * @param page
	 * @return
	 */
	List<ClassTeacherLogVO> selectClassTeacherLogPage(IPage<ClassTeacherLogVO> page,
													  @Param("query") ClassTeacherLogVO classTeacherLog);

	/**
	 * 批量获取老师班级关系日志
	 * @param teacherIdColl 老师id
	 * @param type cte：辅导员 ctte：班主任
	 * @return res
	 */
	List<ClassTeacherLog> selectTeacherClassList(@Param("teacherIdColl") Collection<Long> teacherIdColl, @Param("type") String type);
}
