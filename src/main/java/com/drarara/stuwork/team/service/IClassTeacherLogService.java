/*
 * Declares the service contract for class-teacher log records on top of BasicService, which
 * supplies the generic persistence methods. The addDeleteLogBatch overloads differ in how much
 * context the caller passes: ids and a remark only, a team title id as well, or the acting
 * BladeUser too. getLogEntity builds one log record from those same values, and
 * addDeleteLogBatchByClassId is keyed by a class id and a type string instead.
 */
package com.drarara.stuwork.team.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.ClassTeacherLog;
import com.drarara.stuwork.team.vo.ClassTeacherLogVO;

import java.util.Collection;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

/**
 *  服务类
 *
 * 
 * 
 */
public interface IClassTeacherLogService extends BasicService<ClassTeacherLog> {

	/**
	 * The page argument has the same type as the result, and the VO is passed in as the query
	 * argument.
	 */
	IPage<ClassTeacherLogVO> selectClassTeacherLogPage(IPage<ClassTeacherLogVO> page, ClassTeacherLogVO classTeacherLog);

    /**
     * 批量添加删除记录
     * @param ids
     * @param remark
     * @return
     */
    Boolean addDeleteLogBatch(Collection<Long> ids, String remark);

	/**
	 * Takes a team title id but no user; the next overload takes the acting BladeUser explicitly.
	 */
	Boolean addDeleteLogBatch(Long teamTitleId, Collection<Long> ids , String remark);
	/**
	 * 添加删除记录
	 * */
	Boolean addDeleteLogBatch(Long teamTitleId, Collection<Long> ids, String remark, BladeUser user);
	/**
	 * 建立一个Log对象
	 * */
	public ClassTeacherLog getLogEntity(Long teamTitleId,Long classTeacherId, String deleteType,String remark, BladeUser user);

	/**
	 * 按班级批量添加删除记录
	 */
	Boolean addDeleteLogBatchByClassId(Long classId, Collection<Long> teacherIdColl, String type, BladeUser user);
}
