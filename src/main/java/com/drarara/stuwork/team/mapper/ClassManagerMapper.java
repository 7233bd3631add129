/*
 * Gives MyBatis-Plus CRUD on ClassTeacher rows through BaseMapper and declares custom class and
 * teacher queries. Each @Param name is the key its SQL statement binds, so renaming one breaks the
 * matching statement. The "type" parameter carries the head-teacher/counsellor role flag in
 * several methods.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.stuwork.team.vo.ClassManagerVO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 班主任管理 Mapper 接口
 *
 */
public interface ClassManagerMapper extends BaseMapper<ClassTeacher> {

	/**
	 * 自定义分页
	 *
	 * @param page
	 * @param classManagerBO
	 * @return
	 */
	List<ClassManagerVO> selectClassManagerPage(IPage<ClassManagerVO> page, @Param("query") ClassManagerVO classManagerBO);

	/**
	 * 根据老师id和班主任/辅导员标识去班级表中查询对应的班级id集合
	 *
	 * @param teacherId
	 * @param roleType
	 * @return
	 */
	List<Long> selectClassId(@Param("teacherId") Long teacherId, @Param("type") String roleType);

	/**
	 * 根据班级id和班主任/辅导员标识去班级表中查询对应的老师id集合
	 *
	 * @param classId
	 * @param roleType
	 * @return
	 */
	List<Long> selectTeacherId(@Param("classId") Long classId, @Param("type") String roleType);

	/**
	 * 根据班级id和班主任/辅导员id集合改变状态
	 *
	 * @param classId
	 * @param roleType
	 * @param classTeacherIds
	 * @return
	 */
	Integer deleteByClassIdAndTeacherIds(@Param("classId") Long classId,
										 @Param("type") String roleType, @Param("teacherIdColl") Collection<Long> classTeacherIds);

	/**
	 * 根据班级班主任实体类去班级表中查询所有的班主任数据
	 *
	 * @param classManagerBO
	 * @return
	 */
	List<ClassTeacher> selectClassTeacher(@Param("query") ClassManagerVO classManagerBO);

	/**
	 * 查询所有的班级
	 * @return
	 */
	List<com.drarara.basedata.entity.Class> getAllClass();

	/**
	 * Takes a list of candidate class ids, a role type and a teacher count, and maps each result
	 * row into a ClassManagerVO.
	 */
	List<ClassManagerVO> selectTeacherOverLimitClassList(@Param("classIdList") List<Long> classIdList, @Param("type") String type, @Param("teacherNumber") Integer teacherNumber);

	/**
	 * Returns rows as column-keyed maps instead of typed objects, so callers read each value by
	 * key.
	 */
	List<Map<String, Object>> getClassTeacherList(@Param("classIdList") List<Long> classIdList, @Param("type") String type, @Param("typeName") String typeName, @Param("teacherId") Long teacherId);

	/**
	 * Yields one boxed Integer for a role type and a single class id.
	 */
	Integer selectClassTeacherNumber(@Param("type") String type, @Param("classId") Long classId);

	/**
	 * Returns one row as a column-keyed map for a role id and menu code.
	 */
	Map<String, Object> getMenuCountByRoleId(@Param("roleId") Long roleId, @Param("menuCode") String menuCode);
}
