/*
 * Handles work-study posts: paged post searches, the chain of department ids above a department,
 * and trees that hang posts under their departments. Each paged search wraps a non-blank query key
 * in SQL LIKE wildcards before passing it to the mapper. The department and student variants then
 * run extra queries for every returned row to set audit and apply flags. For both tree builders,
 * queryFreePostDeptTree first makes one flat node per department row, and appendPostToDeptTree is
 * then called once per post to attach that post as a child node.
 */
package com.drarara.stuwork.support.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.cache.BaseCache;
import com.drarara.basedata.dto.StudentDTO;
import com.drarara.basedata.entity.SchoolCalendar;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.vo.ResourceTreeVO;
import com.drarara.stuwork.support.entity.WorkstudyAudit;
import com.drarara.stuwork.support.entity.WorkstudyPost;
import com.drarara.stuwork.support.mapper.WorkstudyPostMapper;
import com.drarara.stuwork.support.service.IWorkstudyAuditService;
import com.drarara.stuwork.support.service.IWorkstudyPostService;
import com.drarara.stuwork.support.vo.WorkstudyPostVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.node.TreeNode;
import org.springblade.core.tool.utils.StringUtil;
import org.springblade.system.cache.SysCache;
import org.springblade.system.entity.Dept;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 勤工助学岗位信息 服务实现类
 *
 */
@Service
public class WorkstudyPostServiceImpl extends BasicServiceImpl<WorkstudyPostMapper, WorkstudyPost> implements IWorkstudyPostService {

	@Autowired
	private IStudentClient studentClient;
	@Autowired
	private IWorkstudyAuditService workstudyAuditService;

	@Override
	public IPage<WorkstudyPostVO> selectWorkstudyPostPage(IPage<WorkstudyPostVO> page, WorkstudyPostVO workstudyPost) {
		// The wildcards are written back into the caller's VO, so "abc" becomes "%abc%" for the
		// mapper and stays that way for the caller.
		if (StringUtil.isNotBlank(workstudyPost.getQueryKey())) {
			workstudyPost.setQueryKey("%" + workstudyPost.getQueryKey() + "%");
		}
		List<WorkstudyPostVO> list = baseMapper.selectWorkstudyPostPage(page, workstudyPost);

		return page.setRecords(list);
	}

	@Override
	public String[] getDeptArray(Long deptId) {
		List<Long> deptList = new ArrayList<>();
		deptList.add(deptId);

		List<Long> deptIdList = getDeptList(deptList);
		String[] deptArray = new String[deptIdList.size()];
		int j = 0;
		for (int i = deptIdList.size() - 1; i >= 0; i--) {

			deptArray[j] = String.valueOf(deptIdList.get(i));
			j++;
		}

		return deptArray;
	}

	/**
	 * Recurses on the last id in the list and stops only when the cache has no department for it.
	 * It adds to the list it is given. When the parent id is 0, it appends the department's
	 * classes value instead, which must parse as a Long.
	 */
	private List<Long> getDeptList(List<Long> deptList) {
		Dept dept = SysCache.getDept(deptList.get(deptList.size() - 1));
		if (dept == null) {
			return deptList;
		}
		if (dept.getParentId() == 0L) {
			deptList.add(Long.valueOf(dept.getClasses()));
		} else {
			deptList.add(dept.getParentId());
		}

		return this.getDeptList(deptList);
	}

	@Override
	public List<WorkstudyPost> getPostList(Long deptId) {
		List<WorkstudyPost> list = new ArrayList<>();
		// A null deptId returns every post without a filter.
		if (deptId != null) {
			list = list(Wrappers.<WorkstudyPost>lambdaQuery().eq(WorkstudyPost::getPostDept, deptId));
		} else {
			list = list();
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

	/**
	 * 自由岗位树
	 *
	 * @return
	 */
	@Override
	public List<ResourceTreeVO> queryFreePostTree() {
		// 1. 处理岗位信息
		List<WorkstudyPost> postList = baseMapper.queryFreePostList();

		// 2. 处理岗位所属部门信息
		List<ResourceTreeVO> deptTree = queryFreePostDeptTree();

		// 3. 将岗位信息进行组装
		postList.forEach(post -> {
			// Every post searches the whole tree, starting from the top level.
			appendPostToDeptTree(post, deptTree);
		});

		return deptTree;
	}

	/**
	 * One node per department row, using the department id as key, id and value. The parent id is
	 * copied, but nodes are not nested here, so the result is a flat list.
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

	private void appendPostToDeptTree(WorkstudyPost post, List<? extends TreeNode> tree) {
		// The ids at this level are collected once, before the loop. This lets each node test
		// whether the post's department appears anywhere at this level.
		List<Long> deptIds = tree.stream().map(treeNode -> treeNode.getId()).collect(Collectors.toList());

		tree.forEach(treeNode -> {
			// A matching node gets the post as a new child whose id, key and value are the post
			// id.
			if (treeNode.getId().equals(post.getPostDept())) {
				TreeNode node = new TreeNode();
				node.setTitle(post.getPostName());
				node.setValue(post.getId());
				node.setId(post.getId());
				node.setKey(post.getId());
				node.setParentId(post.getPostDept());
				treeNode.getChildren().add(node);
			} else {
				// The search goes down into children only when no node at this level owns the
				// post. A post whose department is found at no level is silently left out.
				if (!deptIds.contains(post.getPostDept())) {
					if (treeNode.getChildren().size() > 0) {
						// The new list holds the same child objects, so children added during the
						// recursive call land in the real tree.
						this.appendPostToDeptTree(post, (List) treeNode.getChildren().stream().map(iNode -> iNode).collect(Collectors.toList()));
					}
				}
			}
		});
	}

	@Override
	public IPage<WorkstudyPostVO> selectDeptPostPage(IPage<WorkstudyPostVO> page, WorkstudyPostVO workstudyPost) {
		if (StringUtil.isNotBlank(workstudyPost.getQueryKey())) {
			workstudyPost.setQueryKey("%" + workstudyPost.getQueryKey() + "%");
		}
		List<WorkstudyPostVO> list = baseMapper.selectDeptPostPage(page, workstudyPost);
		// The current term is read once and reused for the audit check on every row.
		SchoolCalendar schoolCalendar = BaseCache.getNowSchoolTerm();
		list.stream().forEach(vo -> {
			//判断审核中的岗位
			List<WorkstudyAudit> auditList = workstudyAuditService.list(Wrappers.<WorkstudyAudit>lambdaQuery()
				.eq(WorkstudyAudit::getPostId, vo.getId())
				.eq(WorkstudyAudit::getSchoolYear, schoolCalendar.getSchoolYear())
				.eq(WorkstudyAudit::getApprovalStatus, "1"));
			// isAudit is set to "1" only if the post has at least one audit with status "1" in the
			// current school year. Otherwise the mapper's value is kept.
			if (auditList.size() > 0) {
				vo.setIsAudit("1");
			}
			//审核信息列表
			vo.setAuditList(workstudyAuditService.queryAuditListByPostId(vo.getId()));

		});

		return page.setRecords(list);
	}

	/**
	 * 岗位详情
	 * @param id
	 * @return
	 */
	@Override
	public WorkstudyPostVO queryPostDetail(Long id) {
		return baseMapper.queryPostDetail(id);
	}

	@Override
	public IPage<WorkstudyPostVO> selectStuPostPage(IPage<WorkstudyPostVO> page, WorkstudyPostVO workstudyPost) {
		if (StringUtil.isNotBlank(workstudyPost.getQueryKey())) {
			workstudyPost.setQueryKey("%" + workstudyPost.getQueryKey() + "%");
		}
		List<WorkstudyPostVO> list = baseMapper.selectStuPostPage(page, workstudyPost);
		// The apply flag is only worked out when a student number is given and the remote student
		// lookup succeeds. Otherwise every row keeps the mapper's isApply.
		if (StringUtil.isNotBlank(workstudyPost.getStudentNo())) {
			R<StudentDTO> stuR = studentClient.getStudentByNo(workstudyPost.getStudentNo());
			if (stuR.isSuccess()) {
				list.stream().forEach(vo -> {
					List<Map> stuList = baseMapper.queryStuPost(stuR.getData().getId(), vo.getId());
					// Any existing record for this student and post marks the row as applied.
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
    public List<Map> queryStuPost(Long studentId, Long postId) {
        return baseMapper.queryStuPost(studentId, postId);
    }

	/**
	 * Works like queryFreePostTree but takes its posts from queryPostTree, while still using the
	 * same department list.
	 */
	@Override
	public List<ResourceTreeVO> queryPostTree() {
		// 1. 处理岗位信息
		List<WorkstudyPost> postList = baseMapper.queryPostTree();

		// 2. 处理岗位所属部门信息
		List<ResourceTreeVO> deptTree = queryFreePostDeptTree();

		// 3. 将岗位信息进行组装
		postList.forEach(post -> {
			appendPostToDeptTree(post, deptTree);
		});

		return deptTree;
	}

}
