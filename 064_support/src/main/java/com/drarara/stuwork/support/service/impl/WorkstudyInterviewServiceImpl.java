/*
 * Serves paged work-study interview listings and simple lookups by student or by id list, with the
 * lookups passed straight to the mapper. The page query first turns comma-separated name and
 * number filters into lists on the query object. It then attaches a student photo to each result,
 * fetched through a remote client with the photo type set in the system parameter
 * student_photo_type.
 */
package com.drarara.stuwork.support.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.feign.IStudentPhotoClient;
import com.drarara.stuwork.support.entity.WorkstudyInterview;
import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.mapper.WorkstudyInterviewMapper;
import com.drarara.stuwork.support.service.IWorkstudyInterviewService;
import com.drarara.stuwork.support.vo.WorkstudyInterviewVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 勤工面试 服务实现类
 *
 */
@Service
public class WorkstudyInterviewServiceImpl extends BasicServiceImpl<WorkstudyInterviewMapper, WorkstudyInterview> implements IWorkstudyInterviewService {

	/**
	 * Remote client that returns a student's photo for a given photo type.
	 */
	@Autowired
	private IStudentPhotoClient studentPhotoClient;

	@Override
	public IPage<WorkstudyInterviewVO> selectWorkstudyInterviewPage(IPage<WorkstudyInterviewVO> page, WorkstudyInterviewVO workstudyInterview) {
		// Splits on commas, so "a,b" becomes [a, b]; spaces around the names are kept.
		if (StringUtil.isNotBlank(workstudyInterview.getQueryName())) {
			List<String> list = new ArrayList<>();
			String[] nameArr = workstudyInterview.getQueryName().split(",");
			for (int i = 0; i < nameArr.length; i++) {
				list.add(nameArr[i]);
			}
			workstudyInterview.setNameList(list);
		}
		if (StringUtil.isNotBlank(workstudyInterview.getQueryNo())) {
			List<String> list = new ArrayList<>();
			String[] noArr = workstudyInterview.getQueryNo().split(",");
			for (int i = 0; i < noArr.length; i++) {
				list.add(noArr[i]);
			}
			workstudyInterview.setNoList(list);
		}
		List<WorkstudyInterviewVO> list = baseMapper.selectWorkstudyInterviewPage(page, workstudyInterview);
		// Makes one remote call per record and re-reads the parameter each time; a failed response
		// leaves that record's photo unset.
		list.stream().forEach(vo -> {
			String paramByKey = SysCache.getParamByKey("student_photo_type");
			R<String> res = studentPhotoClient.getStudentPhotoByPhotoType(vo.getStudentId(),paramByKey);
			if (res.isSuccess()) {
				vo.setPhoto(res.getData());
			}
		});
		return page.setRecords(list);
	}

	@Override
	public List<WorkstudyInterview> queryInterviewNotIncluded(Long studentId) {
		return baseMapper.queryInterviewNotIncluded(studentId);
	}

	@Override
	public List<WorkstudyInterviewVO> selectInterviewByIds(List<Long> idList) {
		return baseMapper.selectInterviewByIds(idList);
	}

	@Override
	public List<Map> selectMoreByIds(List<Long> idList) {
		return baseMapper.selectMoreByIds(idList);
	}

	@Override
	public List<WorkstudyPost> selectNonePostByIds(Long studentId) {
		return baseMapper.selectNonePostByIds(studentId);
	}

	@Override
	public List<WorkstudyInterview> queryWorkstudyInterview(Long studentId) {
		return baseMapper.queryWorkstudyInterview(studentId);
	}
}
