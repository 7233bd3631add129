/*
 * Manages teacher performance exam batches. It pages batches by keyword, saves a batch with
 * whole-day start and end times, and fills the batch roster only when the batch is first created.
 * It lists batches with a flag for whether today falls inside their window, and builds
 * table-header column descriptors from a batch's flow steps. It deletes a batch only when no exam
 * result refers to it. Both header builders call checkUserRole, which reads the current user's
 * role name and role ids to set column visibility.
 */
package com.drarara.stuwork.team.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.stuwork.team.entity.ExamBatch;
import com.drarara.stuwork.team.entity.ExamResult;
import com.drarara.stuwork.team.entity.TeamExamFlowStep;
import com.drarara.stuwork.team.mapper.ExamBatchMapper;
import com.drarara.stuwork.team.service.IExamBatchListService;
import com.drarara.stuwork.team.service.IExamBatchService;
import com.drarara.stuwork.team.service.IExamResultService;
import com.drarara.stuwork.team.vo.ExamBatchVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 教师绩效考核批次服务实现类
 *
 */
@Service
public class ExamBatchServiceImpl extends BasicServiceImpl<ExamBatchMapper, ExamBatch> implements IExamBatchService {

	@Lazy
	@Autowired
	private IExamBatchListService examBatchListService;
	@Autowired
	private IExamResultService examResultService;

	@Override
	public IPage<ExamBatchVO> selectExamBatchPage(IPage<ExamBatchVO> page, ExamBatchVO examBatch) {
		if (StrUtil.isNotBlank(examBatch.getQueryKey())) {
			// Wraps the keyword for a LIKE match, for example "abc" becomes "%abc%". The passed VO
			// is changed in place and the keyword is not trimmed.
			examBatch.setQueryKey("%" + examBatch.getQueryKey() + "%");
		}
		// The mapper is given the page so it can fill in the paging totals. The records are then
		// set on that same page object, which is returned.
		return page.setRecords(baseMapper.selectExamBatchPage(page, examBatch));
	}

	@Override
	public R submitBatch(ExamBatch examBatch) {
		// 处理时间（开始时间设置为0时0分0秒，结束时间设置为23时59分59秒）
		examBatch.setStartTime(DateUtil.beginOfDay(examBatch.getStartTime()));
		examBatch.setEndTime(DateUtil.endOfDay(examBatch.getEndTime()));
		// 使用简单思路，如果是编辑操作则无需对名单再操作了
		Long id = examBatch.getId();
		// 保存考核批次
		Boolean res = saveOrUpdate(examBatch);
		// The id is read before saving because saveOrUpdate fills in a generated id on insert. A
		// null id therefore marks a new batch, and only a new, successfully saved batch gets a
		// roster. Edits leave the roster untouched.
		if (id == null && res) {
			// Only examPostType "2" builds the roster by department. Any other value, including
			// null, builds it from the posts in examPost.
			if ("2".equals(examBatch.getExamPostType())) {
				// 根据部门添加考核名单
				examBatchListService.addDept(examBatch.getId());
			} else {
				// 根据岗位添加考核名单
				examBatchListService.addRoster(examBatch.getId(), examBatch.getExamPost());
			}
		}
		// Reports only the save result. Roster creation does not affect it.
		return R.status(res);
	}
	
	@Override
	public List<ExamBatchVO> getBatchList(String examPostType, String examMode) {
		List<ExamBatch> list = baseMapper.getBatchList(examMode);
		if (list == null || list.isEmpty()) {
			return new ArrayList<>();
		}
		Date now = new Date();
		List<ExamBatchVO> resList = list.stream().map(batch -> {
			ExamBatchVO vo = BeanUtil.copyProperties(batch, ExamBatchVO.class);
			// The batch is in time from the start of its start day to the end of its end day. For
			// a batch running from the 1st to the 10th, 23:30 on the 10th is in time and 00:00 on
			// the 11th is not.
			if (now.after(DateUtil.endOfDay(vo.getEndTime())) || now.before(DateUtil.beginOfDay(vo.getStartTime()))) {
				vo.setIsInTime(false);
			} else {
				vo.setIsInTime(true);
			}
			return vo;
		}).collect(Collectors.toList());
		return resList;
	}

	@Override
	public List<TeamExamFlowStep> getFlowStepByBatchId(Long batchId) {
		return baseMapper.getFlowStepByBatchId(batchId);
	}

	/**
	 * 根据批次Id获取表头
	 *
	 * @param batchId 批次Id
	 * @return List
	 */
	@Override
	public List<Map> getTableHeaderByBatchId(Long batchId) {
		// 根据批次Id获取步骤
		List<TeamExamFlowStep> stepList = this.getFlowStepByBatchId(batchId);
		if (CollUtil.isEmpty(stepList)) {
			// Returns null, not an empty list, when the batch has no steps, so callers must handle
			// null.
			return null;
		}
		// Maps exam-mode codes to display names. It is read once per call and shared by every
		// column.
		Map<String, String> stuworkExamMode = DictCache.getKeyValueMap("stuwork_exam_mode");
		List<Map> resList = new LinkedList<>();
		stepList.stream().forEach(step -> {
			Map columnMap = new HashMap<>();
			columnMap.put("prop", step.getId().toString());
			columnMap.put("label", step.getStepName());
			columnMap.put("examMode", step.getExamMode());
			columnMap.put("examModeValue", stuworkExamMode.get(step.getExamMode()));
			// Only modes "3" and "4" get an isVisible key. A step with scoreMethod "3" is always
			// hidden. Otherwise the role check runs with admin bypass allowed.
			if ("3".equals(step.getExamMode()) || "4".equals(step.getExamMode())) {
				// 评分方式为3时隐藏，否则按评分角色判断是否显示
				columnMap.put("isVisible", "3".equals(step.getScoreMethod()) ? false : this.checkUserRole(step.getScoreRole(), null));
			}
			resList.add(columnMap);
			// 考核方式为2时再添加一项(进度)
			if ("2".equals(step.getExamMode())) {
				Map map = new HashMap<>();
				map.put("prop", StrUtil.format("progress_{}", step.getId()));
				map.put("label", StrUtil.format("{}进度", step.getStepName()));
				map.put("examMode", step.getExamMode());
				map.put("examModeValue", stuworkExamMode.get(step.getExamMode()));
				resList.add(map);
			}
		});
		return resList;
	}

	/**
	 * 根据批次Id获取考核结果表头
	 *
	 * @param batchId 批次Id
	 * @return List
	 */
	@Override
	public List<Map> getExamTableHeaderByBatchId(Long batchId) {
		// 根据批次Id获取步骤
		List<TeamExamFlowStep> stepList = baseMapper.getFlowStepByBatchId(batchId);
		if (CollUtil.isEmpty(stepList)) {
			return null;
		}
		Map<String, String> stuworkExamMode = DictCache.getKeyValueMap("stuwork_exam_mode");
		List<Map> resList = new LinkedList<>();
		stepList.stream().forEach(step -> {
			Map columnMap = new HashMap<>();
			Map scoreMap = new HashMap<>();
			// Each step produces two columns: a "stepId" column keyed by the id and a "score"
			// column keyed "<id>_score", for example "15_score".
			columnMap.put("type", "stepId");
			columnMap.put("prop", step.getId().toString());
			columnMap.put("label", step.getStepName());
			columnMap.put("examMode", step.getExamMode());
			columnMap.put("examModeValue", stuworkExamMode.get(step.getExamMode()));
			scoreMap.put("type", "score");
			scoreMap.put("prop", step.getId().toString() + "_score");
			scoreMap.put("label", step.getStepName() + "评分");
			scoreMap.put("examMode", step.getExamMode());
			scoreMap.put("examModeValue", stuworkExamMode.get(step.getExamMode()));
			if ("3".equals(step.getExamMode()) || "4".equals(step.getExamMode())) {
				// Passing "0" turns off the admin bypass, so visibility depends only on role-id
				// membership. The same result is applied to both columns.
				columnMap.put("isVisible", this.checkUserRole(step.getScoreRole(), "0"));
				scoreMap.put("isVisible", this.checkUserRole(step.getScoreRole(), "0"));
			}
			resList.add(columnMap);
			resList.add(scoreMap);
		});
		return resList;
	}

	/**
	 * 检查用户角色是否在传入角色id列表中
	 *
	 * @param scoreRole 角色id列表字符串（用','进行分隔）
	 * @param isViewByAdmin 管理员是否可以查看
	 * @return Boolean
	 */
	private Boolean checkUserRole(String scoreRole, String isViewByAdmin) {
		// A blank role list means the step has no role restriction, so the column is visible.
		if (StrUtil.isBlank(scoreRole)) {
			return true;
		}
		// 获取当前用户角色
		BladeUser user = SecureUtil.getUser();
		if (user == null) {
			throw new ServiceException("当前用户不存在");
		}
		String roleName = user.getRoleName();
		// 用户为管理员且允许管理员查看时直接通过，否则按角色id判断
		if (StrUtil.isNotBlank(roleName) && (roleName.contains("administrator") || roleName.contains("admin"))
				&& !"0".equals(isViewByAdmin)) {
			return true;
		}
		String roleId = user.getRoleId();
		List<Long> scoreRoleIds = Func.toLongList(scoreRole);
		for (Long scoreRoleId : scoreRoleIds) {
			// Membership is a text containment test of each score role id against the user's
			// roleId string.
			if (roleId.contains(scoreRoleId.toString())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 批量删除
	 *
	 * @param ids 需要删除的id列表
	 * @return R
	 */
	@Override
	public R deleteByIds(List<Long> ids) {
		int cntSuccess = 0;
		int cntFail = 0;
		// Each id is deleted on its own, so a blocked batch does not stop the rest.
		for (Long id : ids) {
			boolean res = deleteById(id);
			if (res) {
				cntSuccess++;
			} else {
				cntFail++;
			}
		}
		// For example, three ids with one referenced by results give "删除2条，失败1条". The reason text
		// is appended whatever the failure count.
		return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail, "该考核批次下已有考核信息，不可删除"));
	}

	/**
	 * 根据id判断是否有绑定的考核信息决定是否删除
	 *
	 * @param id 批次Id
	 * @return boolean
	 */
	@Transactional
	boolean deleteById(Long id) {
		// Any exam result linked to the batch blocks its deletion.
		long count = examResultService.count(Wrappers.<ExamResult>lambdaQuery().eq(ExamResult::getBatchId, id));
		if (count > 0) {
			return false;
		}
		// A missing id makes removeById return false, which is counted as a failure.
		return removeById(id);
	}

}
