package com.drarara.stuwork.daily.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.archives.vo.ArchivesStudentVO;
import com.drarara.stuwork.daily.entity.ArchivesStudent;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 档案学生 Mapper 接口
 *
 */
public interface ArchivesStudentMapper extends BaseMapper<ArchivesStudent> {

	/**
	 * 自定义分页
	 */
	List<ArchivesStudentVO> selectArchivesStudentPage(IPage page, @Param("query") ArchivesStudentVO archivesStudent);

	/**
	 * 获取资料
	 * @param studentId
	 * @return
	 */
	List<ArchivesStudentVO> getArchivcesDetail(Long studentId);

	/**
	 * 获取登录学生的所有档案
	 * @return
	 */
	List<ArchivesStudentVO> selectStudentArchivesList();

	/**
	 * 根据学号获取档案信息
	 * @param studentId
	 * @return
	 */
	List<Map<String, Object>> getArchiveItemByStudent(String studentId);
}
