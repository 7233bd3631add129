/*
 * Mapper for WorkManageTalk records. It searches students a teacher can talk with, lists talks
 * paged or for export, loads details of one talk, runs a batch removal, and reads all departments.
 */
package com.drarara.stuwork.team.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.WorkManageTalk;
import com.drarara.stuwork.team.excel.template.WorkManageTalkTemplate;
import com.drarara.stuwork.team.vo.BaseStudentResultVO;
import com.drarara.stuwork.team.vo.WorkManageTalkDetailVO;
import com.drarara.stuwork.team.vo.WorkManageTalkResultVO;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springblade.system.entity.Dept;

public interface WorkManageTalkMapper extends BaseMapper<WorkManageTalk> {

	/**
	 * Filters come from a free-form map bound as query, so its keys must match the names used in
	 * the SQL.
	 */
	List<BaseStudentResultVO> searchLeadableStudentByTeacher(IPage page, @Param("query") Map<String,Object> params);

	void logicalRemoveBatch(Map<String, Object> params);

	List<WorkManageTalkDetailVO> searchDetailByTalkId(@Param("talkId") Long talkId);


	/**
	 * Same map-as-query pattern as the student search, with IPage first for paging.
	 */
	List<WorkManageTalkResultVO> searchTalkList(IPage page, @Param("query") Map<String,Object> params);

	List<WorkManageTalkTemplate> searchTalkListForExport(Map<String, Object> params);

	/**
	 * Returns system Dept entities through this mapper and takes no filter.
	 */
	List<Dept> getAllDepts();

}
