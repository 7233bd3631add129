package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.team.entity.ClassTeacherLog;
import com.drarara.stuwork.team.mapper.ClassTeacherLogMapper;
import com.drarara.stuwork.team.service.IClassTeacherLogService;
import com.drarara.stuwork.team.vo.ClassTeacherLogVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springframework.stereotype.Service;

/**
 * 班级老师管理日志 服务实现类
 *
 */
@Service
public class ClassTeacherLogServiceImpl extends BasicServiceImpl<ClassTeacherLogMapper, ClassTeacherLog> implements IClassTeacherLogService {
	@Override
	public IPage<ClassTeacherLogVO> selectClassTeacherLogPage(IPage<ClassTeacherLogVO> page, ClassTeacherLogVO classTeacherLog) {
		// Wraps the key as a LIKE pattern for a match anywhere. This changes the caller's object.
		if (StrUtil.isNotBlank(classTeacherLog.getQueryKey())) {
			classTeacherLog.setQueryKey("%" + classTeacherLog.getQueryKey() + "%");
		}
		return page.setRecords(baseMapper.selectClassTeacherLogPage(page, classTeacherLog));
	}

	@Override
	public Boolean addDeleteLogBatch(Collection<Long> teacherIdColl, String type) {
		// Reads the teachers' current class assignments of this type, so it must run before those
		// rows are deleted; afterwards there would be nothing left to log.
		List<ClassTeacherLog> resultList = baseMapper.selectTeacherClassList(teacherIdColl,type);
		Iterator<ClassTeacherLog> iterator = resultList.iterator();
		BladeUser currentUser = SecureUtil.getUser();
		while(iterator.hasNext()){
			ClassTeacherLog log = iterator.next();
			if(Objects.isNull(log)){ //查询结果中可能含有null实体, 跳过
				// Removing through the iterator keeps null rows out of saveBatch without a
				// ConcurrentModificationException.
				iterator.remove();
				continue;
			}
			log.setOperationType("delete");
			log.setIsDeleted(0);
			log.setCreateUser(currentUser.getUserId());
			log.setCreateTime(new Date());
		}
		return super.saveBatch(resultList);
	}

	@Override
	public Boolean addDeleteLogBatch(Long teacherId, Collection<Long> classIdColl, String type) {
		BladeUser currentUser = SecureUtil.getUser();
		return this.addDeleteLogBatch(teacherId, classIdColl, type, currentUser);
	}

	@Override
	public Boolean addDeleteLogBatch(Long teacherId, Collection<Long> classIdColl, String type, BladeUser currentUser) {
		// A null or empty collection writes nothing and counts as success.
		if(CollUtil.isEmpty(classIdColl)){
			return true;
		}
		List<ClassTeacherLog> resultList = new ArrayList<>(classIdColl.size());
		for(Long classId : classIdColl){
			// Null ids are skipped, so fewer entries than ids may be saved.
			if(Objects.isNull(classId)){
				continue;
			}
			ClassTeacherLog log = getLogEntity(teacherId, classId, type, "delete", currentUser);
			resultList.add(log);
		}
		return super.saveBatch(resultList);
	}

	@Override
	public ClassTeacherLog getLogEntity(Long teacherId, Long classId, String type, String operationType, BladeUser currentUser) {
		ClassTeacherLog log = new ClassTeacherLog();
		log.setUserId(teacherId);
		log.setClassId(classId);
		log.setManagerClassType(type);
		log.setOperationType(operationType);
		log.setIsDeleted(0);
		log.setCreateUser(currentUser.getUserId());
		log.setCreateTime(new Date());
		return log;
	}

	@Override
	public Boolean addDeleteLogBatchByClassId(Long classId, Collection<Long> teacherIdColl, String type, BladeUser currentUser) {
		if(CollUtil.isEmpty(teacherIdColl)){
			return true;
		}
		List<ClassTeacherLog> resultList = new ArrayList<>(teacherIdColl.size());
		for(Long teacherId : teacherIdColl){
			resultList.add(getLogEntity(teacherId, classId, type, "delete", currentUser));
		}
		return super.saveBatch(resultList);
	}
}
