/*
 * MyBatis mapper whose inherited CRUD works on ClassTeacher rows. Its custom statements page
 * counselors and head teachers, find classes, students and teachers through teacher-class links,
 * and delete those links by teacher.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.annotation.SqlParser;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.entity.ClassTeacher;
import com.drarara.basedata.entity.Student;
import com.drarara.basedata.entity.Teacher;
import com.drarara.stuwork.team.vo.CounselorVO;
import com.drarara.stuwork.team.vo.TransFormVO;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 辅导员 Mapper 接口
 *
 */
public interface CounselorMapper extends BaseMapper<ClassTeacher> {

	/**
	 * filter = true makes MyBatis-Plus SQL parser plugins, such as tenant-line handling, skip this
	 * statement. The IPage argument lets the pagination interceptor add the limit and set the
	 * total, and the page's rows come back as the list.
	 */
	@SqlParser(filter = true)
	List<CounselorVO> selectCounselorVOPage(IPage page, @Param("query") CounselorVO counselor);

	/**
	 * 分页查询班主任
	 */
	@SqlParser(filter = true)
	List<CounselorVO> selectHeadTeacherVOPage(IPage<CounselorVO> page, @Param("query") CounselorVO query);

	/**
	 * 搜索
	 * @param teacherNo
	 * @param keyword
	 * @return
	 */
	List<Student> selectStudentByKeyword(@Param("teacherNo") String teacherNo, @Param("keyword") String keyword);

	/**
	 * 辅导员关联所有班级对象
	 *
	 * @return
	 */
	List<Long> selectClassId(@Param("teacherId") Long teacherId, @Param("type") String type);

	/**
	 * 根据type查询辅导员信息
	 *
	 * @param type 类型
	 * @return
	 */
	List<CounselorVO> listByType(String type);


	/**
	 * Both methods take an IPage first so the pagination plugin pages them. Neither has the parser
	 * filter, so any parser plugins apply as usual.
	 */
	List<TransFormVO> noClassPage(IPage<TransFormVO> classTeacherPage, @Param("query") TransFormVO query);

	List<TransFormVO> classPage(IPage<TransFormVO> classTeacherPage, @Param("query") TransFormVO query);

	/**
	 * 根据学生id查询班主任，辅导员
	 *
	 * @param studentId 学生id
	 * @param type      类型
	 * @return List<Teacher>
	 */
	List<Teacher> counselorHeadList(@Param("studentId") Long studentId, @Param("type") String type);

	/**
	 * 根据老师id批量删除辅导员/班主任信息
	 *
	 * @param teacherIds 老师id
	 * @return int
	 */
	Integer deleteByTeacherIds(@Param("teacherIds") Collection<Long> teacherIds, @Param("type") String type);

	/**
	 * 根据老师id与班级id删除
	 *
	 * @param teacherId  老师id
	 * @param classIdColl 班级id collection
	 * @return
	 */
	Integer deleteByTeacherIdAndClassIds(@Param("teacherId") Long teacherId, @Param("type") String type, @Param("classIdColl") Collection<Long> classIdColl);

	/**
	 * A single String result means the query must yield at most one row. MyBatis throws
	 * TooManyResultsException if there are more and returns null if there are none.
	 */
	String getManagerClassDeptId(@Param("classIdList") List<Long> classIdList, @Param("teacherId") Long teacherId);

	List<Long> getLeadClassesStudentDeptIdsByTeacherId(@Param("teacherId") Long teacherId, @Param("type") String type);
}
