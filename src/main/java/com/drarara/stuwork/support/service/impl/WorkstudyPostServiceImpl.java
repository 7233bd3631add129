/*
 * Serves work-study post listings, department trees and Excel import on top of the post mapper.
 * Page queries wrap the search key in SQL LIKE wildcards. The student-facing pages also narrow the
 * filter to the logged-in user's student record, fetched over a Feign client, and then mark each
 * row with campus names, audit flags or apply flags. The tree methods build one node per
 * department and attach each post under the node whose id equals its department. Import help lays
 * dictionary values out column by column in template rows, and import saves validated rows as
 * posts in one transactional batch.
 */
package com.drarara.stuwork.support.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.Areas;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.IAreasClient;
import com.drarara.basedata.feign.ISchoolCalendarClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.vo.ResourceTreeVO;
import com.drarara.stuwork.support.entity.WorkstudyAudit;
import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.excel.template.WorkstudyPostTemplate;
import com.drarara.stuwork.support.mapper.WorkstudyPostMapper;
import com.drarara.stuwork.support.service.IWorkstudyAuditService;
import com.drarara.stuwork.support.service.IWorkstudyPostService;
import com.drarara.stuwork.support.vo.WorkstudyPostVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.node.TreeNode;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.DictBizCache;
import org.springblade.system.cache.DictCache;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 勤工岗位信息表 服务实现类
 */
@Service

public class WorkstudyPostServiceImpl extends BasicServiceImpl<WorkstudyPostMapper, WorkstudyPost> implements IWorkstudyPostService {

	/**
	 * All four clients are set once by the constructor near the end of the class; Spring injects
	 * them through it because it is the only constructor.
	 */
	private IStudentClient studentClient;
	private IWorkstudyAuditService workstudyAuditService;
	private IAreasClient areasClient;
	private ISchoolCalendarClient schoolCalendarClient;

	@Override
	public IPage<WorkstudyPostVO> selectWorkstudyPostPage(IPage<WorkstudyPostVO> page, WorkstudyPostVO workstudyPost) {
		// A blank key is left as is; otherwise it becomes %key% so the mapper can match it
		// anywhere in the text. The caller's VO is changed in place.
		if (StringUtil.isNotBlank(workstudyPost.getQueryKey())) {
			workstudyPost.setQueryKey("%" + workstudyPost.getQueryKey() + "%");
		}

		// 获取当前登录信息
		BladeUser user = SecureUtil.getUser();
		// The user id is used as a student id. If no student record comes back, the department,
		// training-level and campus filters stay as the caller sent them.
		R<StudentDTO> studentById = studentClient.getStudentById(user.getUserId().toString());
		if (studentById != null && studentById.getData() != null && Func.isNotEmpty(studentById.getData().getId())) {
			StudentDTO student = studentById.getData();
			// 获取部门
			if (Func.isNotEmpty(student.getDeptId())) {
				// Department, training level and campus are wrapped in wildcards like the key, so
				// the mapper matches the student's value as a substring.
				workstudyPost.setDeptId("%" + student.getDeptId().toString() + "%");
			}
			// 获取培养层次
			workstudyPost.setTrainingLevel("%" + student.getTrainingLevel() + "%");
			workstudyPost.setCampusId("%" + student.getCampus() + "%");
		}

		// The mapper fills the page's totals; its records are attached with setRecords when the
		// method returns.
		List<WorkstudyPostVO> list = baseMapper.selectWorkstudyPostPage(page, workstudyPost);
		R<List<Areas>> areaR = areasClient.getCampus(user);
		if (areaR != null && areaR.getData() != null && areaR.getData().size() > 0) {
			// Collectors.toMap throws IllegalStateException if two areas share an id.
			Map<Long, String> areaIdNameMap = areaR.getData().stream().collect(Collectors.toMap(Areas::getId, Areas::getAreaName));
			list.forEach(workstudyPostVO -> {
				// A post's campusId holds comma-separated ids, so "3,5" is split into 3 and 5,
				// each id is looked up in the map, and the names are joined back with commas.
				if (!StringUtil.isBlank(workstudyPostVO.getCampusId())) {
					// 根据校区id查找校区名称并赋予视图层
					workstudyPostVO.setCampusName(Func.toLongList(",", workstudyPostVO.getCampusId()).stream().map(id -> areaIdNameMap.get(id)).collect(Collectors.joining(",")));
				}
			});
		}
		return page.setRecords(list);
	}

	@Override
	public String[] getDeptArray(Long deptId) {
		List<Long> deptList = new ArrayList<>();
		deptList.add(deptId);
		List<Long> list = getDeptList(deptList);
		String[] deptArray = new String[list.size()];
		for (int i = list.size() - 1, j = 0; i >= 0; i--, j++) {
			deptArray[j] = String.valueOf(list.get(i));
		}
		return deptArray;
	}

	/**
	 * Appends to and returns the same list, which must not be empty. It recurses on the last id
	 * until SysCache returns no department for it.
	 */
	private List<Long> getDeptList(List<Long> deptList) {
		Dept dept = SysCache.getDept(deptList.get(deptList.size() - 1));
		if (dept == null) {
			return deptList;
		}
		if (dept.getParentId() == 0) {
			// A top-level department (parentId 0) continues through its classes value;
			// Long.valueOf throws NumberFormatException if that value is not numeric.
			deptList.add(Long.valueOf(dept.getClasses()));
		} else {
			deptList.add(dept.getParentId());
		}
		return getDeptList(deptList);
	}

	@Override
	public List<WorkstudyPost> getPostList(Long deptId) {
		List<WorkstudyPost> list = new ArrayList<>();
		if (deptId != null) {
			list = this.list(Wrappers.<WorkstudyPost>lambdaQuery().
				eq(WorkstudyPost::getPostDept, deptId).
				in(WorkstudyPost::getApprovalStatus, 1, 11, 12));
		} else {
			list = this.list(Wrappers.<WorkstudyPost>lambdaQuery().
				in(WorkstudyPost::getApprovalStatus, 1, 11, 12));
		}
		return list;
	}

	@Override
	public List<WorkstudyPostVO> queryAllPost() {
		List<WorkstudyPostVO> list = baseMapper.queryAllPost();
		return list;
	}

	@Override
	public List<String> queryYearList() {
		return baseMapper.queryYearList();
	}

	@Override
	public List<ResourceTreeVO> queryFreePostTree() {
		// 获取条件下所有岗位信息
		List<WorkstudyPost> postList = baseMapper.queryFreePostList();
		List<ResourceTreeVO> deptTree = queryFreePostDeptTree();

		postList.forEach(post -> {
			appendPostToDeptTree(post, deptTree);
		});

		return deptTree;
	}

	/**
	 * Builds one node per department in mapper order. id, key and value all carry the department
	 * id, and parentId is copied but the nodes are not nested here.
	 */
	private List<ResourceTreeVO> queryFreePostDeptTree() {
		List<ResourceTreeVO> result = new ArrayList<>();
		List<Dept> list = baseMapper.queryFreePostDeptList();
		list.stream().forEach(dept -> {
			ResourceTreeVO treeNode = new ResourceTreeVO();
			treeNode.setParentId(dept.getParentId());
			treeNode.setKey(dept.getId());
			treeNode.setId(dept.getId());
			treeNode.setValue(dept.getId());
			treeNode.setTitle(dept.getDeptName());
			treeNode.setLabel(dept.getDeptName());
			result.add(treeNode);
		});
		return result;

	}

	/**
	 * A post node is added under every node at this level whose id equals the post's department.
	 * The deeper children are searched only when no node at this level has that id and the node
	 * has children. A post whose department matches no node at any level is dropped.
	 */
	private void appendPostToDeptTree(WorkstudyPost post, List<? extends TreeNode> tree) {
		List<Long> deptIds = tree.stream().map(treeNode -> treeNode.getId()).collect(Collectors.toList());
		tree.forEach(treeNode -> {
			if (treeNode.getId().equals(post.getPostDept())) {
				TreeNode node = new TreeNode();
				node.setTitle(post.getPostName());
				node.setValue(post.getId());
				node.setId(post.getId());
				node.setKey(post.getId());
				node.setParentId(post.getPostDept());
				treeNode.getChildren().add(node);
			} else if (!deptIds.contains(post.getPostDept()) && treeNode.getChildren().size() > 0) {
				// The children are collected into a new list, but it holds the same node objects,
				// so posts added deeper still show up in the tree.
				appendPostToDeptTree(post, treeNode.getChildren().stream().map(iNode -> {
					return iNode;
				}).collect(Collectors.toList()));
			}
		});
	}

	@Override
	public IPage<WorkstudyPostVO> selectDeptPostPage(IPage<WorkstudyPostVO> page, WorkstudyPostVO workstudyPost) {
		if (StringUtil.isNotBlank(workstudyPost.getQueryKey())) {
			workstudyPost.setQueryKey("%" + workstudyPost.getQueryKey() + "%");
		}
		List<WorkstudyPostVO> list = baseMapper.selectDeptPostPage(page, workstudyPost);
		SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
		list.stream().forEach(vo -> {
			// Only audits of the current term's school year with approval status "1" count. When
			// none exist, isAudit keeps the value the mapper returned.
			List<WorkstudyAudit> auditList = workstudyAuditService.list(Wrappers.<WorkstudyAudit>lambdaQuery()
				.eq(WorkstudyAudit::getPostId, vo.getId())
				.eq(WorkstudyAudit::getSchoolYear, schoolCalendar.getSchoolYear())
				.eq(WorkstudyAudit::getApprovalStatus, "1"));
			if (auditList.size() > 0) {
				vo.setIsAudit("1");
			}
			vo.setAuditList(workstudyAuditService.queryAuditListByPostId(vo.getId()));
		});
		return page.setRecords(list);
	}

	@Override
	public WorkstudyPostVO queryPostDetail(Long id) {
		return baseMapper.queryPostDetail(id);
	}

	@Override
	public IPage<WorkstudyPostVO> selectStuPostPage(IPage<WorkstudyPostVO> page, WorkstudyPostVO workstudyPost) {
		SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
		workstudyPost.setSchoolYear(schoolCalendar.getSchoolYear());
		if (StringUtil.isNotBlank(workstudyPost.getQueryKey())) {
			workstudyPost.setQueryKey("%" + workstudyPost.getQueryKey() + "%");
		}
		BladeUser user = SecureUtil.getUser();
		workstudyPost.setStudentId(user.getUserId());
		List<WorkstudyPostVO> list = null;
		R<StudentDTO> stuR = studentClient.getStudentById(user.getUserId().toString());
		// If the user has no student record, no query runs and the page's records are set to null
		// rather than an empty list.
		if (stuR != null && stuR.getData() != null && Func.isNotEmpty(stuR.getData().getId())) {
			StudentDTO student = stuR.getData();
			// 获取部门
			if (Func.isNotEmpty(student.getDeptId())) {
				workstudyPost.setDeptId("%" + student.getDeptId().toString() + "%");
			}
			// 判断校区
			if (StringUtil.isNotBlank(student.getCampus())) {
				workstudyPost.setCampusId("%" + student.getCampus() + "%");
			}
			// 判断培养层次
			if (StringUtil.isNotBlank(student.getTrainingLevel())) {
				workstudyPost.setTrainingLevel("%" + student.getTrainingLevel() + "%");
			}
			list = baseMapper.selectStuPostPage(page, workstudyPost);
			if (CollectionUtil.isNotEmpty(list)) {
				list.stream().forEach(vo -> {
					// This uses the student record's id, not the user id. Any application for this
					// post in the current school year marks the row with isApply "1".
					List<Map> stuList = baseMapper.queryStuPost(stuR.getData().getId(), vo.getId(), schoolCalendar.getSchoolYear());
					if (stuList.size() > 0) {
						vo.setIsApply("1");
					}
				});
			}

		}
		return page.setRecords(list);
	}

	@Override
	public List<Dept> queryFreePostDeptList() {
		return baseMapper.queryFreePostDeptList();
	}

	@Override
	public List<Map> queryStuPost(Long studentId, Long postId, String schoolYear) {
		return baseMapper.queryStuPost(studentId, postId, schoolYear);
	}

	@Override
	public List<ResourceTreeVO> queryPostTree() {
		// 获取条件下所有岗位信息
		List<WorkstudyPost> postList = baseMapper.queryPostTree();
		List<ResourceTreeVO> deptTree = queryFreePostDeptTree();

		postList.forEach(post -> {
			appendPostToDeptTree(post, deptTree);
		});

		return deptTree;
	}

	@Override
	public List<WorkstudyPostTemplate> getExcelImportHelp() {
		BladeUser user = SecureUtil.getUser();
		List<String> stuwork_postList = DictBizCache.getValueList("stuwork_post");
		List<String> stuwork_wagesList = DictBizCache.getValueList("stuwork_wages");
		List<String> schoolYearNameList = new ArrayList<>();
		List<String> yes_noList = DictCache.getValueList("yes_no");
		List<Dept> deptList = SysCache.getAllDept();
		R<List<Areas>> campus = areasClient.getCampus(user);
		R<Map<String, String>> calendarMap = schoolCalendarClient.getSchoolYearMap(user.getTenantId());
		List<Areas> campusList = new ArrayList<>();
		if (campus != null && campus.getData() != null && !campus.getData().isEmpty()) {
			campusList = campus.getData();
		}
		if (calendarMap != null && calendarMap.getData() != null && calendarMap.getData().size() > 0) {
			//根据学年key获取学年名称
			calendarMap.getData().keySet().forEach(key -> {
				schoolYearNameList.add(calendarMap.getData().get(key));
			});
		}

		List<String> training_levelList =
			DictCache.getValueList("training_level");
		List<Dept> yxList = SysCache.getDeptList("1");
		//获取行数最多的字典数据长度，得知需要添加几行，这样尽可能的把数据添加上了，校验交给其他地方解决
		int[] arrayTemp = {stuwork_postList.size(), stuwork_wagesList.size(), deptList.size(), campusList.size(),
			yes_noList.size(), training_levelList.size(), yxList.size()};
		// Sorting is only used to read off the largest size. Example: sizes 4, 2, 30, 3, 2, 5 and
		// 8 give 30 rows. School-year names are not in this array, so only the first max of them
		// appear.
		Arrays.sort(arrayTemp);
		int max = arrayTemp[arrayTemp.length - 1];
		List<WorkstudyPostTemplate> list = new ArrayList<>();
		for (int i = 0; i < max; i++) {
			WorkstudyPostTemplate template = new WorkstudyPostTemplate();
			if (i < deptList.size()) {
				template.setPostDeptName(deptList.get(i).getDeptName());
			}
			if (i < stuwork_postList.size()) {
				template.setPostType(stuwork_postList.get(i));
			}
			if (i < stuwork_wagesList.size()) {
				template.setWagesType(stuwork_wagesList.get(i));
			}
			// The yes/no dictionary feeds both the post state and the all-department columns.
			if (i < yes_noList.size()) {
				template.setPostState(yes_noList.get(i));
			}
			if (i < training_levelList.size()) {
				template.setTrainingLevel(training_levelList.get(i));
			}
			if (i < campusList.size()) {
				template.setCampusId(campusList.get(i).getAreaName());
			}
			if (i < yes_noList.size()) {
				template.setIsAllDept(yes_noList.get(i));
			}
			if (i < yxList.size()) {
				template.setDeptId(yxList.get(i).getDeptName());
			}
			if (i < schoolYearNameList.size()) {
				template.setSchoolYearName(schoolYearNameList.get(i));
			}
			list.add(template);
		}
		return list;
	}

	@Override
	@Transactional
	public boolean importExcel(List<WorkstudyPostTemplate> successList, BladeUser user) {
		// Null or empty input returns false without touching the database.
		if (successList != null && !successList.isEmpty()) {
			List<WorkstudyPost> workstudyPostList = new ArrayList<>();
			successList.stream().forEach(template -> {
				WorkstudyPost entity = new WorkstudyPost();
				entity.setPostName(template.getPostName());
				entity.setPostDept(template.getPostDept());
				entity.setPostType(template.getPostType());
				entity.setWagesType(template.getWagesType());
				entity.setPostWages(template.getPostWages());
				// A blank or non-numeric head count makes parseInt throw while the rows are being
				// built, so nothing is saved.
				entity.setPostNumber(Integer.parseInt(template.getPostNumber()));
				entity.setPostContent(template.getPostContent());
				entity.setPostTime(template.getPostTime());
				entity.setPostDuty(template.getPostDuty());
				entity.setPostState(template.getPostState());
				entity.setCampusId(template.getCampusId());
				entity.setTrainingLevel(template.getTrainingLevel());
				entity.setDeptId(template.getDeptId());
				// Imported posts get approval status "12", which is one of the statuses
				// getPostList returns.
				entity.setApprovalStatus("12");
				entity.setCreateUser(user.getUserId());
				entity.setCreateTime(DateUtil.now());
				entity.setTenantId(user.getTenantId());
				// Audit fields come from the importing user and the current time, not from the
				// template.
				entity.setIsDeleted(0);
				entity.setSchoolYear(template.getSchoolYear());
				workstudyPostList.add(entity);
			});
			// All rows are inserted in one saveBatch call inside this transaction.
			return this.saveBatch(workstudyPostList);
		} else {
			return false;
		}
	}

	@Override
	public List<WorkstudyPost> checkgUniquePost(String schoolYear, Long postDept, String postName) {
		return baseMapper.checkgUniquePost(schoolYear, postDept, postName);
	}

	@Override
	public SchoolCalendar queryCalendarByMonth(String month) {
		return baseMapper.queryCalendarByMonth(month);
	}

	public WorkstudyPostServiceImpl(final IStudentClient studentClient, final IWorkstudyAuditService workstudyAuditService, final IAreasClient areasClient,
	                                final ISchoolCalendarClient schoolCalendarClient) {
		this.studentClient = studentClient;
		this.workstudyAuditService = workstudyAuditService;
		this.areasClient = areasClient;
		this.schoolCalendarClient = schoolCalendarClient;
	}

	@Override
	public List<String> getApplyStudentNo(Map<String, Object> map) {
		return baseMapper.getApplyStudentNo(map);
	}
}
