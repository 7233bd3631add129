/*
 * Backs the work-study interview record service: every query is delegated to
 * WorkstudyInterviewMapper, and this class only prepares filters or adds data around those calls.
 * The paged query turns comma-separated filter strings into lists on the query object, runs the
 * mapper, and then fills in each row's photo through the remote student photo client. The
 * pass-completion method writes interview, student and post-apply updates inside one transaction.
 */
package com.drarara.stuwork.support.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.feign.IStudentPhotoClient;
import com.drarara.stuwork.support.entity.WorkstudyInterview;
import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.entity.WorkstudyStudent;
import com.drarara.stuwork.support.mapper.WorkstudyInterviewMapper;
import com.drarara.stuwork.support.service.IWorkstudyInterviewService;
import com.drarara.stuwork.support.service.IWorkstudyStudentService;
import com.drarara.stuwork.support.vo.WorkstudyInterviewCheckMultiApplyVO;
import com.drarara.stuwork.support.vo.WorkstudyInterviewVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 勤工俭学面试记录 服务实现类
 *
 */
@Service
public class WorkstudyInterviewServiceImpl extends BasicServiceImpl<WorkstudyInterviewMapper, WorkstudyInterview> implements IWorkstudyInterviewService {
	/**
	 * Remote client that returns a student's photo for a given photo type; used only in the paged
	 * query.
	 */
	@Autowired
	private IStudentPhotoClient studentPhotoClient;

	@Override
	public IPage<WorkstudyInterviewVO> selectWorkstudyInterviewPage(IPage<WorkstudyInterviewVO> page, WorkstudyInterviewVO workstudyInterview) {
		// Splitting keeps empty entries in the middle, so "a,,b" gives three names including an
		// empty one, while trailing empty entries are dropped.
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
		// Same result-filter conversion as in getWorkstudyInterviewList, which skips the
		// name/number splitting and the photo lookup.
		if (StringUtil.isNotBlank(workstudyInterview.getInterviewResults())) {
			workstudyInterview.setInterviewResultList(Func.toStrList(workstudyInterview.getInterviewResults()));
		}
		// The filter lists must be set before this call, because the mapper reads them from the
		// same query object.
		List<WorkstudyInterviewVO> list = baseMapper.selectWorkstudyInterviewPage(page, workstudyInterview);
		list.stream().forEach(vo -> {
			// The photo type comes from the system parameter cache and is looked up again for each
			// row.
			String paramByKey = SysCache.getParamByKey("student_photo_type");
			try {
				R<String> res = studentPhotoClient.getStudentPhotoByPhotoType(vo.getStudentId(), paramByKey);
				// A failed call or a thrown exception leaves that row without a photo; the page is
				// still returned.
				if (res.isSuccess()) {
					vo.setPhoto(res.getData());
				}
			} catch (Exception e) {
				log.debug("获取照片失败:" + e.getMessage());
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

	@Override
	public WorkstudyInterviewVO getDetail(Long id) {
		return baseMapper.getDetail(id);
	}

	@Override
	public List<WorkstudyInterviewVO> getWorkstudyInterviewList(WorkstudyInterviewVO workstudyInterview) {
		if (StringUtil.isNotBlank(workstudyInterview.getInterviewResults())) {
			workstudyInterview.setInterviewResultList(Func.toStrList(workstudyInterview.getInterviewResults()));
		}
		return baseMapper.getWorkstudyInterviewList( workstudyInterview);
	}

	/**
	 * Runs in one transaction that rolls back on any Exception or Error. The student service is
	 * passed in by the caller rather than injected.
	 */
	@Override
	@Transactional(rollbackFor = {Exception.class, Error.class})
	public void completePassInterviews(IWorkstudyStudentService workstudyStudentService,List<WorkstudyInterview> toPassWorkstudyInterviewList,
									   List<WorkstudyStudent> toPassWorkstudyStudentList,List<WorkstudyInterviewCheckMultiApplyVO> paramVO,
									   Long uniquePostId) {
		boolean flag = updateBatchById(toPassWorkstudyInterviewList);
		// Student rows are written only if the interview batch update reports success.
		if(flag) {
			workstudyStudentService.updateBatchById(toPassWorkstudyStudentList);
		}

		// The multi-apply post update depends only on paramVO being non-empty, not on the earlier
		// flag.
		if(paramVO != null && paramVO.size() > 0) {
			baseMapper.updateStudentMultiFixedPostApplys(paramVO, uniquePostId);
		}
	}

}
